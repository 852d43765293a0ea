/*
 * Converts a parsed statistics node into a team summary and a list of sections. Each section
 * builds its own players, so the constructor builds the whole tree eagerly.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StatisticsData implements Serializable{
		
	private static final long serialVersionUID = 7819169395939825326L;


	public StatisticsTeam team;
	public ArrayList<StatisticsSection> sections;

	public StatisticsData(Node node) {
		team = new StatisticsTeam(node.getChildWithName("RosterTeam"));			
		sections = new ArrayList<StatisticsSection>();
		// Sections are appended in the order the child lookup returns them.
		for(Node sectionNode : node.getChildWithName("StatsSections").getChildrenWithName("StatsSection")) {			
			sections.add(new StatisticsSection(sectionNode));
		}
	}
}
