/*
 * Holds a stats section. StatsGroups parses its column definitions, the Heading attribute labels
 * the section header, and each PlayerSeasonStats child becomes one season entry, kept in document
 * order.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class PlayerStatSection extends StatsGroups
{

	private static final long serialVersionUID = 5537097453651358703L;
	
	public String heading;
	public ArrayList<PlayerSeasonStats> seasons;
	
	public PlayerStatSection(Node section_xml)
	{
		super(section_xml);		
		heading = section_xml.getAttributeWithName("Heading");
		seasons = new ArrayList<PlayerSeasonStats>();
		ArrayList<Node> season_children = section_xml.getChildrenWithName("PlayerSeasonStats");
		for(Node n : season_children)
		{
			seasons.add(new PlayerSeasonStats(n));
		}
	}

}
