/*
 * Holds one offseason key date as its raw date text and title, read from the Date and Title
 * children.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * Abstraction of a key date for the offseason
 *
 */
public class KeyDate 
{
	private static final String NODE_DATE = "Date";
	private static final String NODE_TITLE = "Title";
	
	public String date;
	public String title;
	
	public KeyDate(Node node)
	{
		this.date = node.getTextForChild(NODE_DATE);
		this.title = node.getTextForChild(NODE_TITLE);
	}
}
