/*
 * Holds the pre-game details of the date, time, network, week and location, each copied from an
 * attribute of the Preview node.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Class to hold box score preview data as parsed from the XML packet.
 */

public class Preview implements Serializable{

	private static final long serialVersionUID = 0L;

	private static final String ATTR_DATE = "Date";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_NETWORK = "Network";
	private static final String ATTR_WEEK = "Week";
	private static final String ATTR_LOC = "Location";
	
	
	public String date;
	public String time;
	public String week;
	public String network;
	public String location;


    /**
     * Stores each attribute as a string exactly as it appears, and parses none of the date or time
     * values.
     */
    public Preview(Node node)
	{
		date = node.getAttributeWithName(ATTR_DATE);
		time = node.getAttributeWithName(ATTR_TIME);
		network= node.getAttributeWithName(ATTR_NETWORK);
		location= node.getAttributeWithName(ATTR_LOC);
		week = node.getAttributeWithName(ATTR_WEEK);
	}
}
