/*
 * A team's data as a map from player id to player. The constructor reads the team name, code and
 * table strings, builds every player, then reads each shot, tags it with the team and adds it both
 * to the team list and to its shooter's list; finally it tallies paint, two and three breakdowns
 * for the team and for each player. Players must exist before shots are read, and breakdowns are
 * only built once all shots are distributed.
 */
package com.belravel.venues.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShotTrackerTeam extends HashMap<String, ShotTrackerPlayer> implements Serializable
{
	private static final long serialVersionUID = 5619294437359546990L;
	private static final String ATTR_NAME = "Name", ATTR_TRI = "TriCode";
	
	public enum Team { HOME, AWAY;
		/**
		 * "A" is AWAY; any other code is HOME.
		 */
		public static Team fromString( String str )
		{
			if(str.equals("A"))
				return AWAY;
			else
				return HOME;
		}
	}
	
	public Team team;
	
	public String name, triCode;
	public String two_table, three_table, foul_table;
	
	public ArrayList<ShotTrackerShot> shots;
	
	public ShotBreakdown
		paintBreakdown,
		twoBreakdown,
		threeBreakdown,
		freeThrowBreakdown;
	
	public ShotTrackerTeam( Node node, Team team )
	{
		// The map's initial capacity is the number of Player children.
		super( node.getChildWithName( "Players" ).countChildrenWithName( "Player" ) );
		
		this.team = team;
		this.triCode = node.getAttributeWithName( ATTR_TRI );
		this.name = node.getAttributeWithName( ATTR_NAME );
		this.two_table = node.getAttributeWithName( "TwoPoint" );
		this.three_table = node.getAttributeWithName( "ThreePoint" );
		this.foul_table = node.getAttributeWithName( "FreeThrows" );
		
		this.freeThrowBreakdown = new ShotBreakdown( node.getChildWithName( "FreeThrowsByQuarter" ) );	// team free throw breakdown
		
		// create players
		for( Node player : node.getChildWithName( "Players" ).getChildrenWithName( "Player" ) )
		{
			ShotTrackerPlayer p = new ShotTrackerPlayer( player );
			super.put( p.id, p );
		}
		
		// create shots
		Node shots_node = node.getChildWithName( "Shots" );
		shots = new ArrayList<ShotTrackerShot>();
		ShotTrackerShot s;
		ShotTrackerPlayer p;
		
		for( Node shot : shots_node.getChildrenWithName( "Shot" ) )
		{
			s = new ShotTrackerShot( shot );
			s.team = team;
			shots.add( s );
			
			// Each shot's Player id must be a key added above, because the shooter is looked up to
			// append the shot.
			p = get(s.player_id);
			p.shots.add( s );
		}
		
		// total team breakdown
		this.paintBreakdown = new ShotBreakdown( this.shots, ShotTrackerShot.Zone.PAINT );
		this.twoBreakdown = new ShotBreakdown( this.shots, ShotTrackerShot.Zone.TWO );
		this.threeBreakdown = new ShotBreakdown( this.shots, ShotTrackerShot.Zone.THREE );
		
		breakdownPlayerShots();
	}
	
	/**
	 * Runs after all shots are assigned, so each player's shot list is complete when counted.
	 */
	private void breakdownPlayerShots()
	{
		ShotTrackerPlayer p;
		
		for( String id : super.keySet() )
		{
			p = get(id);
			p.paintBreakdown = new ShotBreakdown( p.shots, ShotTrackerShot.Zone.PAINT );
			p.twoBreakdown = new ShotBreakdown( p.shots, ShotTrackerShot.Zone.TWO );
			p.threeBreakdown = new ShotBreakdown( p.shots, ShotTrackerShot.Zone.THREE );
		}
	}
}
