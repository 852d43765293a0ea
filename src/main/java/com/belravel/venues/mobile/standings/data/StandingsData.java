/*
 * Parses the root standings node into one Conference per Conference child, in document order; this
 * object is what the standings screen keeps and lists.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StandingsData implements Serializable {

	private static final long serialVersionUID = 134091871366806645L;
	private static final String NODE_CONF = "Conference";
	
	public ArrayList<Standing> league_teams;
	public ArrayList<Conference> conferences;
	
	public StandingsData(Node node) {
		
		this.league_teams = new ArrayList<Standing>();
		this.conferences = new ArrayList<Conference>();
		
		// Only direct Conference children are read; a node without any gives an empty conferences
		// list, so both row lists come out empty.
		ArrayList<Node> conf_nodes = node.getChildrenWithName(NODE_CONF);
		for (Node n : conf_nodes) {
			Conference conf = new Conference(n);
			DLog.v("size of conference: "+ conf.size());
			conferences.add(conf);
		}
		
	}
	
}
