/*
 * Holds one team's stat sections as the list itself: each StatsSection child of the team node is
 * appended as a GamePlayerSection, and the Name attribute is kept in name.
 */
package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * This class represents game stat data for a single player team.
 */
public class GamePlayerTeam extends ArrayList<GamePlayerSection>{
	
	// For serialization
	private static final long serialVersionUID = 6612065876759955996L;
	public final static String NODE_SEC = "StatsSection";
	public final static String NODE_SECS = "StatsSections";
	public final static String ATTR_NAME = "Name";
	public String name;

	public GamePlayerTeam(Node n)
	{
		name = n.getAttributeWithName(ATTR_NAME);
		// super.add appends in node order, so list index follows section order in the data.
		for (Node group : n.getChildrenWithName(NODE_SEC))
			super.add(new GamePlayerSection(group));
	}
}
