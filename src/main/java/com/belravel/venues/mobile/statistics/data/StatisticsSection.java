/*
 * Represents one headed block of statistics. The base class parses the node's stat groups, and
 * each PlayerStats child becomes a StatisticsPlayer built from that child.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class StatisticsSection extends StatsGroups
{
	private static final long serialVersionUID = 2744969265160528094L;
	public String heading;
	public ArrayList<StatisticsPlayer> players;

	public StatisticsSection(Node node) 
	{
		super(node);
		heading = node.getAttributeWithName("Heading");
		players = new ArrayList<StatisticsPlayer>();
		// A section with no PlayerStats children keeps an empty, non-null players list.
		for(Node statsPlayers: node.getChildrenWithName("PlayerStats"))
		{
			StatisticsPlayer player = new StatisticsPlayer(statsPlayers);
			players.add(player);
		}	
	}	
}
