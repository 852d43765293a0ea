/*
 * Builds one stats section from a StatsSection node: the Heading attribute becomes heading, and
 * each PlayerStats child, in node order, becomes a GamePlayerPlayer. The superclass also receives
 * the node, and the adapter reads its column data for the header row.
 */
package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * This class represents game stat data for a player section.
 */
public class GamePlayerSection extends StatsGroups{
	
	// For serialization
	private static final long serialVersionUID = 6530910247161053127L;
	public String heading;
	public ArrayList<GamePlayerPlayer> players;
	
	public static final String NODE_PLAYER = "PlayerStats";
	public static final String ATTR_HEAD = "Heading";
	
	public GamePlayerSection(Node n)
	{
		super(n);
		
		heading = n.getAttributeWithName(ATTR_HEAD);
		// Created before the loop, so players is non-null even when no PlayerStats child is added.
		players = new ArrayList<GamePlayerPlayer>();
		for (Node player : n.getChildrenWithName(NODE_PLAYER))
			players.add(new GamePlayerPlayer(player));
	}
}
