/*
 * Builds one recap article from a parsed XML node. Article fields and the three star
 * name/description pairs are child texts, and the Social element becomes a SocialShareData. Photo
 * gallery and video recap details come from attributes and children of two nested elements. The
 * constructor assumes both nested elements exist, because it calls methods on each of them
 * directly.
 */
package com.belravel.venues.mobile.gamestats.recap;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;
import com.belravel.venues.mobile.media.data.SocialShareData;

public class RecapData extends GameStatsData
{
	private static final long serialVersionUID = -9174834844286971674L;
	private static final String NODE_SOCIAL = "SocialUrl";
    private static final String NODE_DATE = "Date";
    private static final String NODE_AUTH = "Author";
    private static final String NODE_IMG = "ImageUrl";
    private static final String NODE_HEAD = "Headline";
    private static final String NODE_STORY = "Story";
    private static final String NODE_START_1_N = "FirstStarName";
    private static final String NODE_START_1_D = "FirstStarDescription";
    private static final String NODE_START_2_N = "SecondStarName";
    private static final String NODE_START_2_D = "SecondStarDescription";
    private static final String NODE_START_3_N = "ThirdStarName";
    private static final String NODE_START_3_D = "ThirdStarDescription";
    private static final String NODE_AVAIL = "Available";
    private static final String NODE_GALLERY = "PhotoGallery";
    private static final String NODE_VID = "VideoRecap";
    private static final String NODE_URL = "Url";
    
    /**
     * These attribute names are read from the PhotoGallery and VideoRecap elements, not from the
     * root node.
     */
    private static final String ATTR_ID = "Id";
    private static final String ATTR_COUNT = "Count";
    private static final String ATTR_AVAIL = "Available";

    public String socialUrl;
    public String imageUrl;
    public String author;
    public String headline;
    public String story;
    public String date;
    public String firstStarName;
    public String firstStarDescription;
    public String secondStarName;
    public String secondStarDescription;
    public String thirdStarName;
    public String thirdStarDescription;
    public String galleryId;
    public String galleryCount;
    public String videoRecapId;
    public String videoRecapUrl;
    public boolean videoRecapAvailable;
    
    public SocialShareData social;
    /**
     * Because the field is transient, Java serialization drops it and it is null afterwards, so
     * the activity fetches the image again.
     */
    public transient Bitmap image;
    
    public boolean available;
    
    public RecapData(Node node, String gameId)
    {
        super(gameId);
        
        socialUrl = node.getTextForChild(NODE_SOCIAL);
        date = node.getTextForChild(NODE_DATE);
        author = node.getTextForChild(NODE_AUTH);
        imageUrl = node.getTextForChild(NODE_IMG);
        headline = node.getTextForChild(NODE_HEAD);
        story = node.getTextForChild(NODE_STORY);
        available = (node.getBooleanChildWithName(NODE_AVAIL));
        social = new SocialShareData(node.getChildWithName("Social"));
        
        // Each of the three stars has a name and a description stored as separate sibling
        // elements.
        firstStarName = node.getTextForChild(NODE_START_1_N);
        firstStarDescription = node.getTextForChild(NODE_START_1_D);
        secondStarName = node.getTextForChild(NODE_START_2_N);
        secondStarDescription = node.getTextForChild(NODE_START_2_D);
        thirdStarName = node.getTextForChild(NODE_START_3_N);
        thirdStarDescription = node.getTextForChild(NODE_START_3_D);
        
        // The gallery id and count are both kept as attribute strings, and the count is not
        // converted to a number. PhotoGallery is looked up once for each attribute.
        galleryId = node.getChildWithName(NODE_GALLERY).getAttributeWithName(ATTR_ID);
        galleryCount = node.getChildWithName(NODE_GALLERY).getAttributeWithName(ATTR_COUNT);
        
        // VideoRecap supplies an Available attribute, an Id attribute and the text of its Url
        // child.
        Node vid = node.getChildWithName(NODE_VID);
        videoRecapAvailable = vid.getBooleanAttributeWithName(ATTR_AVAIL);
        videoRecapId = vid.getAttributeWithName(ATTR_ID);
        videoRecapUrl = vid.getTextForChild(NODE_URL);
    }
}
