/*
 * Game stats for a shot tracker game: builds the home and away teams from their XML children,
 * reads the HasOT flag, and reads which team is the client's, where "A" means away and anything
 * else home.
 */
package com.belravel.venues.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

public class ShotTrackerData extends GameStatsData
{
	private static final long serialVersionUID = -5147347994568866030L;
	
	public ShotTrackerTeam homeTeam;
	public ShotTrackerTeam awayTeam;
	public boolean hasOT;
	public ShotTrackerTeam.Team clientTeam;
	
	public ShotTrackerData( Node node, String game_id )
	{
		super( game_id );
		
		homeTeam = new ShotTrackerTeam( node.getChildWithName( "HomeTeam" ), ShotTrackerTeam.Team.HOME );
		awayTeam = new ShotTrackerTeam( node.getChildWithName( "AwayTeam" ), ShotTrackerTeam.Team.AWAY );
		hasOT = node.getBooleanChildWithName( "HasOT" );
		clientTeam = ShotTrackerTeam.Team.fromString( node.getTextForChild( "ClientTeam" ) );
	}
}
