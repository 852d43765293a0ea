/*
 * One player's profile strings and shots, read from a Player XML node.
 */
package com.belravel.venues.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class ShotTrackerPlayer implements Serializable
{
	private static final long serialVersionUID = -541097410331248262L;
	
	public String name, last_name;
	public String id;
	public String image_url;
	
	public String
		number,
		position,
		college,
		height,
		weight,
		experience;
	
	/**
	 * Starts empty; ShotTrackerTeam appends each of the player's shots while building the team.
	 */
	public ArrayList<ShotTrackerShot> shots;
	
	/**
	 * Only freeThrowBreakdown is set here from XML; ShotTrackerTeam fills the paint, two and three
	 * breakdowns from shots after all shots are added.
	 */
	public ShotBreakdown
		paintBreakdown,
		twoBreakdown,
		threeBreakdown,
		freeThrowBreakdown;
	
	/**
	 * Not set by this constructor.
	 */
	public float x, y;
	
	
	public ShotTrackerPlayer( Node node )
	{	
		this.name = node.getAttributeWithName( "Name" );
		this.last_name = node.getAttributeWithName( "LastName" );
		this.id = node.getAttributeWithName( "Id" );
		this.image_url = node.getAttributeWithName( "ImageUrl" );
		this.number = node.getAttributeWithName( "Number" );
		this.position = node.getAttributeWithName( "Position" );
		this.college = node.getAttributeWithName( "College" );
		this.height = node.getAttributeWithName( "Height" );
		this.weight = node.getAttributeWithName( "Weight" );
		this.experience = node.getAttributeWithName( "Experience" );
		
		// Free-throw totals come per quarter from the FreeThrowsByQuarter child, tagged as the
		// FOUL zone.
		this.freeThrowBreakdown = new ShotBreakdown( node.getChildWithName( "FreeThrowsByQuarter" ) );
		
		this.shots = new ArrayList<ShotTrackerShot>();
	}
}
