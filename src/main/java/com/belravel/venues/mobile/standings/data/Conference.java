/*
 * Builds one conference from an XML node: each StatsSection child becomes a Division, and every
 * division's teams are also pooled into conf_teams, which is then sorted by conference rank. The
 * pooled list holds the same Standing objects as the divisions, so a change made through one list
 * shows in the other.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stores a conference's divisional and mixed-divisional rankings
 */
public class Conference extends StatsGroups {

	private static final long serialVersionUID = 2764520638899596446L;
	
	private static final String NODE_SEC = "StatsSection";

	private static final String ATTR_NAME = "Name";

	public String name;
	public ArrayList<Standing> conf_teams;
	public ArrayList<Division> divisions;
	
	public Conference (Node node) {
		
		super(node);
		
		DLog.v("Node name: "+node.name);
		
		DLog.v("number stats groups nodes: " +node.countChildrenWithName("StatsGroup"));
		DLog.v("number stats section nodes: "+node.countChildrenWithName("StatsSection"));
		
		name = node.getAttributeWithName(ATTR_NAME);
		conf_teams = new ArrayList<Standing>();
		divisions = new ArrayList<Division>();
		
		ArrayList<Node> sec_nodes = node.getChildrenWithName(NODE_SEC);
		for (Node n : sec_nodes) {
			Division d = new Division(n);
			divisions.add(d);
			for (Standing s : d.teams) {
				conf_teams.add(s);
			}		
		}
		
		sortTeams();
	
	}
	
	private void sortTeams() {
		
		Comparator<Standing> c = new Comparator<Standing>() {

			@Override
			public int compare(Standing t1, Standing t2) {
				// Ascending by conf_rank, so rank 1 comes first; Collections.sort is stable, so
				// tied ranks keep their section order.
				return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
			}										
		};
		
		Collections.sort(conf_teams, c);
		
	}
	
}
