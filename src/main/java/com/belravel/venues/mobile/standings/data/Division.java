/*
 * Parses one division's heading and its Standing children, then orders the teams by conference
 * rank.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
	Stores a division's standings
*/
public class Division extends StatsGroups
						  implements Serializable {

	private static final long serialVersionUID = -7902313429515054125L;
	
	public String heading;
	public ArrayList<Standing> teams;
	
	public Division(Node node) {
		
		super(node);
		
		this.heading = node.getAttributeWithName("Heading");
		this.teams = new ArrayList<Standing>();
		ArrayList<Node> children = node.getChildrenWithName("Standing");
		for (Node n : children) {
			Standing s = new Standing(n);
			teams.add(s);
		}
		
		sortTeams();
		
	}
	
	private void sortTeams() {
		
		Comparator<Standing> c = new Comparator<Standing>() {

			@Override
			public int compare(Standing t1, Standing t2) {
				// Ascending by conf_rank, so within a division the team ranked 3rd in the
				// conference comes before the one ranked 5th, and equal ranks keep document order.
				return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
			}										
		};
		
		Collections.sort(teams, c);
		
	}
	
}
