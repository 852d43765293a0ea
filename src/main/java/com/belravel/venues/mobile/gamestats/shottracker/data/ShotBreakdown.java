/*
 * Per-quarter made/attempted shot counts for one zone, built either straight from an XML node or
 * by tallying a list of shots. Each quarter is a two-slot array indexed by INDEX_MADE and
 * INDEX_ATTEMPTED, and getQuarter picks the array for a given quarter.
 */
package com.belravel.venues.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class ShotBreakdown implements Serializable
{
	private static final long serialVersionUID = -3474922657255094728L;
	
	public static final int INDEX_MADE = 0;
	public static final int INDEX_ATTEMPTED = 1;
	
	public ShotTrackerShot.Zone zone;
	
	public int[] Q1 = new int[2];
	public int[] Q2 = new int[2];
	public int[] Q3 = new int[2];
	public int[] Q4 = new int[2];
	public int[] OT = new int[2];
	
	/**
	 * The one-argument form tags the breakdown as the FOUL zone, as used for the free-throw nodes.
	 */
	public ShotBreakdown( Node node )
	{
		this( node, ShotTrackerShot.Zone.FOUL );
	}
	
	public ShotBreakdown( Node node, ShotTrackerShot.Zone z )
	{
		zone = z;
		
		// Reads Made and Attempted from the child named for each quarter, defaulting each to 0.
		Q1[INDEX_MADE] = node.getChildWithName( "Q1" ).getIntAttributeWithName( "Made", 0 );
		Q1[INDEX_ATTEMPTED] = node.getChildWithName( "Q1" ).getIntAttributeWithName( "Attempted", 0 );
		Q2[INDEX_MADE] = node.getChildWithName( "Q2" ).getIntAttributeWithName( "Made", 0 );
		Q2[INDEX_ATTEMPTED] = node.getChildWithName( "Q2" ).getIntAttributeWithName( "Attempted", 0 );
		Q3[INDEX_MADE] = node.getChildWithName( "Q3" ).getIntAttributeWithName( "Made", 0 );
		Q3[INDEX_ATTEMPTED] = node.getChildWithName( "Q3" ).getIntAttributeWithName( "Attempted", 0 );
		Q4[INDEX_MADE] = node.getChildWithName( "Q4" ).getIntAttributeWithName( "Made", 0 );
		Q4[INDEX_ATTEMPTED] = node.getChildWithName( "Q4" ).getIntAttributeWithName( "Attempted", 0 );
		OT[INDEX_MADE] = node.getChildWithName( "OT" ).getIntAttributeWithName( "Made", 0 );
		OT[INDEX_ATTEMPTED] = node.getChildWithName( "OT" ).getIntAttributeWithName( "Attempted", 0 );
	}
	
	/**
	 * Returns the stored array itself, so writes through it change this breakdown; the default
	 * branch gives a fresh {0, 0} that is not kept.
	 */
	public int[] getQuarter( ShotTrackerShot.Quarter q )
	{
		int[] breakdown;
		
		switch(q)
		{
			case Q1: breakdown = Q1; break;
			case Q2: breakdown = Q2; break;
			case Q3: breakdown = Q3; break;
			case Q4: breakdown = Q4; break;
			case OT: breakdown = OT; break;
			default: breakdown = new int[2]; break;
		}
		
		return breakdown;
	}
	
	public ShotBreakdown( ArrayList<ShotTrackerShot> shots, ShotTrackerShot.Zone z )
	{
		this.zone = z;
		
		breakdownShots( shots, z );
	}
	
	/**
	 * Every shot in the given zone adds one attempt to its quarter, and a MAKE also adds one made.
	 * For example, PAINT shots Q1 make, Q1 miss and Q3 make plus a TWO shot give Q1 {1, 2}, Q3 {1,
	 * 1} and {0, 0} elsewhere.
	 */
	private void breakdownShots( ArrayList<ShotTrackerShot> shots, ShotTrackerShot.Zone z )
	{
		int	q1m = 0,
			q1a = 0,
			q2m = 0,
			q2a = 0,
			q3m = 0,
			q3a = 0,
			q4m = 0,
			q4a = 0,
			qOm = 0,
			qOa = 0;
		
		for( ShotTrackerShot shot : shots )
		{
			if(shot.zone == z)
			{
				switch( shot.quarter )
				{
					case Q1: { q1a++; if(shot.type == ShotTrackerShot.Type.MAKE ) q1m++; break; }
					case Q2: { q2a++; if(shot.type == ShotTrackerShot.Type.MAKE ) q2m++; break; }
					case Q3: { q3a++; if(shot.type == ShotTrackerShot.Type.MAKE ) q3m++; break; }
					case Q4: { q4a++; if(shot.type == ShotTrackerShot.Type.MAKE ) q4m++; break; }
					case OT: { qOa++; if(shot.type == ShotTrackerShot.Type.MAKE ) qOm++; break; }
				}
			}
		}
		
		Q1[INDEX_MADE] = q1m;
		Q1[INDEX_ATTEMPTED] = q1a;
		Q2[INDEX_MADE] = q2m;
		Q2[INDEX_ATTEMPTED] = q2a;
		Q3[INDEX_MADE] = q3m;
		Q3[INDEX_ATTEMPTED] = q3a;
		Q4[INDEX_MADE] = q4m;
		Q4[INDEX_ATTEMPTED] = q4a;
		OT[INDEX_MADE] = qOm;
		OT[INDEX_ATTEMPTED] = qOa;
	}
}
