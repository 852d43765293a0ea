/*
 * Parses one game's player stats from a node: the HomeTeam and AwayTeam children each become a
 * GamePlayerTeam, and the DefaultTeam child's text is turned into defaultTeam by Team.fromString.
 * The game id goes to the GameStatsData superclass before any team is built.
 */
package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

/**
 * This class represents game stat data for a game player.
 */
public class GamePlayerData extends GameStatsData{

	// For serialization
	private static final long serialVersionUID = 1267304590031858479L;
	public enum Team
	{
		Home, Away;
		/**
		 * Only the exact string "A" maps to Away; any other value, such as "H", yields Home.
		 */
		public static Team fromString(String s)
		{
			Team retval = Home;
			if (s.equals("A"))
				retval = Away;
			return retval;
		}
	}
	
	public GamePlayerTeam homeTeam;
	public GamePlayerTeam awayTeam;
	public Team defaultTeam;
	
	public static final String NODE_HOME = "HomeTeam";
	public static final String NODE_AWAY = "AwayTeam";
	public static final String NODE_DEF = "DefaultTeam";
	
	
	public GamePlayerData(Node n, String gameid)
	{
		super(gameid);
		homeTeam = new GamePlayerTeam(n.getChildWithName(NODE_HOME));
		awayTeam = new GamePlayerTeam(n.getChildWithName(NODE_AWAY));
		defaultTeam = Team.fromString(n.getTextForChild(NODE_DEF));
	}

}
