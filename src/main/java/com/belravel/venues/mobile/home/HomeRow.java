/*
 * Holds one entry of the home list. Its Type selects which payload field is filled and which
 * HomeListAdapter builder draws it. Each constructor sets the type from its argument, so the type
 * and the filled field match.
 */
package com.belravel.venues.mobile.home;

import com.belravel.venues.mobile.gamestats.plays.data.Play;
import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.twitter.data.Tweet;

public class HomeRow 
{
	public enum Type{
		TWEET,
		TWEET_THUMB,
		MEDIA,
		HEADER,
		HOME_PLAY,
		AWAY_PLAY,
		NEUTRAL_PLAY,
		NO_PLAYS;
	}
	
	public boolean twitter_thumb = false;
	
	public Tweet tweet;
	public Play play;
	public MediaItem mediaItem;
	public String header;
	public Highlight highlight;
	
	public Type type;
	
	/**
	 * For rows with no payload, such as NO_PLAYS.
	 */
	public HomeRow(Type type){
		this.type = type;
	}
	
	public HomeRow(Tweet tweet, boolean twitter_thumb){
		this.tweet = tweet;
		this.type = twitter_thumb ? Type.TWEET_THUMB : Type.TWEET;
	}
	
	public HomeRow(MediaItem obj){
		this.mediaItem = obj;
		this.type = Type.MEDIA;
	}
	
	/**
	 * Only the group's heading is kept, as header text.
	 */
	public HomeRow(MediaGroup obj){
		this.header = obj.heading;
		this.type = Type.HEADER;
	}
	
	/**
	 * Reads play.type, so play must not be null: AWAY maps to AWAY_PLAY, HOME to HOME_PLAY, and
	 * any other value to NEUTRAL_PLAY.
	 */
	public HomeRow(Play play){
		this.play = play;
		if (this.play.type == Play.PlayType.AWAY)
			this.type = Type.AWAY_PLAY;
		else if (this.play.type == Play.PlayType.HOME)
			this.type = Type.HOME_PLAY;
		else
			this.type = Type.NEUTRAL_PLAY;
	}
	
	public HomeRow(String header){
		this.header = header;
		this.type = Type.HEADER;
	}
}
