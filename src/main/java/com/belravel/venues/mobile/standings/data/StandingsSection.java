/*
 * Parses a node's heading and its Standing children into a list, as Division does but without
 * sorting, so teams keep their document order.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class StandingsSection extends StatsGroups  {

	private static final long serialVersionUID = 6105423366993000559L;
	
	public String heading;
	public ArrayList<Standing> teams;
	
	public StandingsSection(Node node) {
		
		super(node);
		
		this.heading = node.getAttributeWithName("Heading");
		this.teams = new ArrayList<Standing>();
		ArrayList<Node> children = node.getChildrenWithName("Standing");
		for (Node n : children) {
			Standing s = new Standing(n);
			teams.add(s);
		}
		
	}
	
}
