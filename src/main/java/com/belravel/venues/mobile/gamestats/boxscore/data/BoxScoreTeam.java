/*
 * Holds one team's full name, tri-code, mascot and record, each read from an attribute of the team
 * node.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Class to hold team information for the preview header in the box score.
 */

public class BoxScoreTeam implements Serializable {
	
	private static final long serialVersionUID = 7638727977162841511L;

	private static final String ATTR_FULL_NAME = "FullName";
	private static final String ATTR_TRI = "TriCode";
	/**
	 * The "Name" attribute is stored as mascot, and BoxScoreData passes it to the top score table
	 * as the team label.
	 */
	private static final String ATTR_MASCOT = "Name";
	private static final String ATTR_REC = "Record";
	
	public String full_name;
	public String triCode;
	public String mascot;
	public String record;
	
	public BoxScoreTeam(Node node)
	{
		full_name = node.getAttributeWithName(ATTR_FULL_NAME);
		triCode = node.getAttributeWithName(ATTR_TRI);
		mascot = node.getAttributeWithName(ATTR_MASCOT);
		record = node.getAttributeWithName(ATTR_REC);
	}

}
