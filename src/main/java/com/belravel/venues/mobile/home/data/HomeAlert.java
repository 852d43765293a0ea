/*
 * Reads one home-screen alert from its node: id, title, text, an optional link and a one-time
 * flag.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

public class HomeAlert 
{
	private static final String NODE_TEXT = "Text";
	private static final String NODE_URL = "Url";
	
	public boolean hasUrl;
	public String id;
	public String title;
	public String text;
	public String url;
	public boolean one_time;
	
	
	public HomeAlert(Node node)
	{
		this.id = node.getTextForChild("Id");
		this.text = node.getTextForChild(NODE_TEXT);
		this.url = node.getTextForChild(NODE_URL);
		this.title = node.getTextForChild("Title");
		// A Url child that is present but empty still counts as no link, so hasUrl needs both
		// checks.
		this.hasUrl = (node.hasChildWithName(NODE_URL) && url.length() > 0);
		this.one_time = node.getBooleanChildWithName("OneTime");
	}
	
}
