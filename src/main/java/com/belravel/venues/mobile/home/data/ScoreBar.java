/*
 * Parses the score bar: a Team for each side, time fields read from a nested Times child, and the
 * network text. Its two display modes come from attributes of the score bar node itself, not from
 * Times.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * Abstraction of the score bar
 *
 */
public class ScoreBar 
{
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_TIMES = "Times";
	private static final String NODE_TIME = "Time";
	private static final String NODE_DATE = "Date";
	private static final String NODE_QUAR = "Quarter";
	private static final String NODE_CLOCK = "Clock";
	private static final String NODE_LINE = "Line";
	
	private static final String ATTR_T_TI = "TimeType";
	private static final String ATTR_T_SC = "ScoreType";
	
	public enum ScoreType{ SCORE, LOGO;
	
		public static ScoreType fromString(String s)
		{
			// Only L selects LOGO; anything else, including an unknown code, shows SCORE.
			return (s.equals("L")) ? LOGO : SCORE;
		}
	};
	public enum TimeType{  PREVIEW, GAME, LINE;
	
		public static TimeType fromString(String s)
		{
			// P gives PREVIEW and G gives GAME; any other code falls through to LINE.
			return (s.equals("P")) ? PREVIEW : (s.equals("G")) ? GAME : LINE;
		}
	};
	
	public Team homeTeam;
	public Team awayTeam;
	
	public String time;
	public String date;
	public String quarter;
	public String clock;
	public String line;
	public String network;
	
	public ScoreType scoreType;
	public TimeType timeType;
	
	public ScoreBar(Node node)
	{
		this.homeTeam = new Team(node.getChildWithName(NODE_HOME));
		this.awayTeam = new Team(node.getChildWithName(NODE_AWAY));
		
		// All five time fields come from this child and are kept as raw text, with no parsing of
		// dates or clocks.
		Node times = node.getChildWithName(NODE_TIMES);
		this.time = times.getTextForChild(NODE_TIME);
		this.date = times.getTextForChild(NODE_DATE);
		this.quarter = times.getTextForChild(NODE_QUAR);
		this.clock = times.getTextForChild(NODE_CLOCK);
		this.line = times.getTextForChild(NODE_LINE);
		
		this.network = node.getTextForChild("Network");
		this.scoreType = ScoreType.fromString(node.getAttributeWithName(ATTR_T_SC));
		this.timeType = TimeType.fromString(node.getAttributeWithName(ATTR_T_TI));
	}
}
