/*
 * Serializable copy of the four display fields of a Tweet, so a tweet can travel to TweetActivity
 * as the EXTRA_TWEET Intent extra.
 */
package com.belravel.venues.mobile.twitter.tweet;

import com.belravel.venues.mobile.twitter.data.Tweet;

import java.io.Serializable;

public class TweetData implements Serializable {
	private static final long serialVersionUID = 5435330959592292512L;

	public String user;
	public String time;
	public String content;
	public String imageUrl;
	
	public TweetData(Tweet tweet){
		this.user = tweet.user;
		this.time = tweet.time;
		this.content = tweet.content;
		this.imageUrl = tweet.imageUrl;
	}
}
