/*
 * Holds the three-letter code and display name of one team, read from the TriCode and Name
 * attributes of the node it is given.
 */
package com.belravel.venues.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class IcetrackerTeam implements Serializable
{
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_NAME = "Name";
	private static final long serialVersionUID = 5619294437359546990L;
	
	public String triCode;
	public String name;
	
	public IcetrackerTeam(Node node)
	{
		triCode = node.getAttributeWithName(ATTR_TRI);
		name = node.getAttributeWithName(ATTR_NAME);
	}

}
