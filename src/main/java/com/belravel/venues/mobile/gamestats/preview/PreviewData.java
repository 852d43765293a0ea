/*
 * Builds one preview article from a parsed XML node. Each text field is the text of a named child
 * element, the nested Social element becomes a SocialShareData, and the Available child becomes
 * the flag that PreviewActivity checks before showing or sharing the article.
 */
package com.belravel.venues.mobile.gamestats.preview;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;
import com.belravel.venues.mobile.media.data.SocialShareData;

public class PreviewData extends GameStatsData
{
	private static final long serialVersionUID = -9174834844286971674L;
	private static final String NODE_SOCIAL = "SocialUrl";
    private static final String NODE_DATE = "Date";
    private static final String NODE_AUTH = "Author";
    private static final String NODE_IMG = "ImageUrl";
    private static final String NODE_HEAD = "Headline";
    private static final String NODE_STORY = "Story";
    private static final String NODE_AVAIL = "Available";

    public String socialUrl;
    public String imageUrl;
    public String author;
    public String headline;
    public String story;
    public String date;
    public SocialShareData social;
    /**
     * Because the field is transient, Java serialization skips it and it comes back null. populate
     * then requests the image again.
     */
    public transient Bitmap image;
    
    public boolean available;
    
    public PreviewData(Node node, String gameId)
    {
        super(gameId);
        
        socialUrl = node.getTextForChild(NODE_SOCIAL);
        date = node.getTextForChild(NODE_DATE);
        author = node.getTextForChild(NODE_AUTH);
        imageUrl = node.getTextForChild(NODE_IMG);
        headline = node.getTextForChild(NODE_HEAD);
        story = node.getTextForChild(NODE_STORY);
        // The share texts for email, SMS, Facebook and Twitter all come from this nested element.
        social = new SocialShareData(node.getChildWithName("Social"));
       
        available = (node.getBooleanChildWithName(NODE_AVAIL));
    }
}
