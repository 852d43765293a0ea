/*
 * Holds one season's stat line: StatsGroups parses the columns, and the Year and Team attributes
 * fill the labels the season row shows beside them.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class PlayerSeasonStats extends StatsGroups
{
	private static final String ATTR_YEAR = "Year";
	private static final String ATTR_TEAM = "Team";
	
	private static final long serialVersionUID = -1970782261669617339L;

	public String year;
	public String team;
	
	public PlayerSeasonStats(Node section_xml)
	{
		super(section_xml);		
		year = section_xml.getAttributeWithName(ATTR_YEAR);
		team = section_xml.getAttributeWithName(ATTR_TEAM);		
	}

}
