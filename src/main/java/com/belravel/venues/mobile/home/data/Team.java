/*
 * Reads one team's score bar state from attributes of its node: tri-code, record and score as
 * text, a timeout count, and flags for showing timeouts, possession and power play.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * Abstraction of data for a team in the score bar
 *
 */
public class Team 
{
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_REC = "Record";
	private static final String ATTR_SCORE = "Score";
	private static final String ATTR_TO = "Timeouts";
	private static final String ATTR_SHOW = "ShowTO";
	private static final String ATTR_POSS = "Poss";
	
	public String triCode;
	public String record;
	/**
	 * The score stays text, exactly as the attribute gives it.
	 */
	public String score;
	public int timeouts;
	public boolean show_to;
	public boolean poss;
	public boolean power_play;
	
	public Team(Node n)
	{
		this.triCode = n.getAttributeWithName(ATTR_TRI);
		this.record = n.getAttributeWithName(ATTR_REC);
		this.score = n.getAttributeWithName(ATTR_SCORE);
		// Timeouts is the only numeric field, and 0 is passed as its fallback value.
		this.timeouts = n.getIntAttributeWithName(ATTR_TO, 0);
		this.show_to = n.getBooleanAttributeWithName(ATTR_SHOW);
		this.poss = n.getBooleanAttributeWithName(ATTR_POSS);
		this.power_play = n.getBooleanAttributeWithName("PP");
	}
}
