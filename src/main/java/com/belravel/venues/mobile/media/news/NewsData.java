/*
 * Builds an article from a loaded XML node by reading named child elements; it is Serializable so
 * NewsActivity can store it in its saved instance state.
 */
package com.belravel.venues.mobile.media.news;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;

import java.io.Serializable;

public class NewsData implements Serializable
{
	/**
	 * A fixed id keeps saved data readable across builds whose class shape stays compatible.
	 */
	private static final long serialVersionUID = -5238252246546280856L;
	
	private static final String NODE_ID = "Id";
	private static final String NODE_IMG = "ImageUrl";
	private static final String NODE_URL = "Url";
	private static final String NODE_HEAD = "Headline";
	private static final String NODE_STORY = "Story";
	private static final String NODE_AUTH = "Author";
	private static final String NODE_DATE = "Date";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	private static final String NODE_SOCIAL = "Social";
	
	public String id;
	public String imageUrl;
	public String storyUrl;
	public String headline;
	public String story;
	public String author;
	public String date;
	/**
	 * Read from SocialUrl, apart from the social share data's own url, which is the link the
	 * Facebook post uses.
	 */
	public String socialUrl;
	public SocialShareData social;
	
	public NewsData(Node node)
	{
		this.id = node.getTextForChild(NODE_ID);
		this.socialUrl = node.getTextForChild(NODE_SOCIAL_URL);
		// The whole Social child goes to SocialShareData, which supplies the share texts and link.
		this.social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
		this.date = node.getTextForChild(NODE_DATE);
		this.author = node.getTextForChild(NODE_AUTH);
		this.imageUrl = node.getTextForChild(NODE_IMG);
		this.storyUrl = node.getTextForChild(NODE_URL);
		this.headline = node.getTextForChild(NODE_HEAD);
		this.story = node.getTextForChild(NODE_STORY);
	}
}
