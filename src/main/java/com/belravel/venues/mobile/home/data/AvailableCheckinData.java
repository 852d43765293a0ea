/*
 * Holds the check-in offer for one game. It is built either from a server node, with the id
 * supplied by the caller, or from an already parsed CheckinGame. The node form reads both teams
 * and builds the event label from them. The game form copies the game's fields, keeps the game
 * itself and leaves both team fields null.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.checkin.data.CheckinTeam;

import java.io.Serializable;

public class AvailableCheckinData implements Serializable
{
	private static final long serialVersionUID = -5263106724664987244L;
	
	private static final String NODE_DATE = "Date";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_COUNT = "Count";
	
	public enum Type { HOME_ACTIVITY, CHECKIN_ACTIVITY };
	
	public CheckinTeam home_team;
	public CheckinTeam away_team;
	public String event;
	public String id;
	public String count;
	
	public boolean available;
	public String date;
	
	public boolean came_from_home;
	public Type type;
	
	public CheckinGame game;
	
	public AvailableCheckinData(Node node, String id) 
	{
		this.id = id;
		// Any casing of TRUE sets available; every other text leaves it false.
		this.available = node.getTextForChild("Available").toUpperCase().equals("TRUE");
		this.date = node.getTextForChild(NODE_DATE);
		this.home_team = new CheckinTeam(node.getChildWithName(NODE_HOME));
		this.away_team = new CheckinTeam(node.getChildWithName(NODE_AWAY));
		// The away team comes first: away Lions and home Bears give "Lions vs. Bears".
		this.event = away_team.name + " vs. " + home_team.name;
		this.count = node.getTextForChild(NODE_COUNT);
	}
	
	public AvailableCheckinData(CheckinGame game)
	{
		this.game = game;
		this.id = game.id;
		this.available = game.available;
		this.date = game.date;
		this.count = game.count;
		this.event = game.event;
	}
}
