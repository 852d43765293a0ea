package com.belravel.venues.mobile.twitter.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/**
 * One tweet of the team's feed. The thumbnail arrives later and is kept in image; instances also
 * serve as tags for the image cache and the list rows.
 */
public class Tweet {

	public String user;
	public String time;
	public String content;
	public String imageUrl;
	public Bitmap image;

	public Tweet(Node node) {
		user = node.getTextForChild("User");
		time = node.getTextForChild("Time");
		content = node.getTextForChild("Content");
		imageUrl = node.getTextForChild("ImageUrl");
	}
}
