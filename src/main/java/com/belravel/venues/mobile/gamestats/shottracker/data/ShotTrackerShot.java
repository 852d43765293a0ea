/*
 * One shot read from XML: its result, period, shooter id, zone and court position, with each coded
 * attribute mapped to an enum; team is left for ShotTrackerTeam to set.
 */
package com.belravel.venues.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class ShotTrackerShot implements Serializable
{
	private static final long serialVersionUID = -541097410331248262L;
	private static final String ATTR_TYPE = "Type", ATTR_PERIOD = "Period", ATTR_X = "X", ATTR_Y = "Y", ATTR_TEAM = "Team";
	
	public enum Quarter { Q1, Q2, Q3, Q4, OT;
		public static Quarter fromString( String str )
		{
			// "1" to "4" map to Q1 to Q4; any other period value, such as "5", counts as OT.
			if(str.equals("1"))
				return Q1;
			else if(str.equals("2"))
				return Q2;
			else if(str.equals("3"))
				return Q3;
			else if(str.equals("4"))
				return Q4;
			else
				return OT;
		}
	}
	public enum Type { MAKE, MISS;
		public static Type fromString( String str )
		{
			// "K" is MAKE; "S" and every other code are MISS.
			if(str.equals("K"))
				return MAKE;
			else if(str.equals("S"))
				return MISS;
			else
				return MISS;
		}
	}
	public enum Zone { TWO, THREE, PAINT, FOUL;
		public static Zone fromString( String str )
		{
			// "2", "3" and "P" give TWO, THREE and PAINT; anything else is FOUL.
			if(str.equals("2"))
				return TWO;
			else if(str.equals("3"))
				return THREE;
			else if(str.equals("P"))
				return PAINT;
			else
				return FOUL;
		}
	}
	
	/**
	 * Used by ShotTrackerTeam as the key to find the shooter among its players.
	 */
	public String player_id;
	public ShotTrackerTeam.Team team;
	public Zone zone;
	public Type type;
	public Quarter quarter;
	public float x,y;
	
	public ShotTrackerShot( Node node )
	{
		this.type = Type.fromString( node.getAttributeWithName( ATTR_TYPE ) );
		this.quarter = Quarter.fromString( node.getAttributeWithName( ATTR_PERIOD ) );
		this.player_id = node.getAttributeWithName( "Player" );
		this.zone = Zone.fromString( node.getAttributeWithName( "Zone" ) );
		this.x = node.getFloatAttributeWithName( ATTR_X );
		this.y = node.getFloatAttributeWithName( ATTR_Y );
	}
}
