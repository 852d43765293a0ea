/*
 * Holds the recent-games section. StatsGroups parses its column definitions, the Heading attribute
 * labels the games header, and each PlayerRecentGameStats child becomes one game entry, kept in
 * document order.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RecentGameStats extends StatsGroups
{

	private static final long serialVersionUID = -7178322725501861274L;
	
	public String heading;
	public ArrayList<PlayerRecentGameStats> games;
	
	public RecentGameStats(Node section_xml)
	{
		super(section_xml);		
		heading = section_xml.getAttributeWithName("Heading");
		games = new ArrayList<PlayerRecentGameStats>();
		ArrayList<Node> game_children = section_xml.getChildrenWithName("PlayerRecentGameStats");
		for(Node n : game_children)
		{
			games.add(new PlayerRecentGameStats(n));
		}
	}

}
