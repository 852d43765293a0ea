/*
 * Parses a game-flow XML node into an ordered list of scoring points, along with the score header,
 * sections and scale lines, and answers lookups for the newest point and the point nearest a given
 * x. The constructor fills the list, the x_vals array and point_map in one pass, so x_vals[i]
 * always equals get(i).x.
 */
package com.belravel.venues.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class GameFlowData extends ArrayList<Point> {
	
	private static final long serialVersionUID = -6617594917882366140L;
	public String title;
	public String away_team;
	public String away_score;
	public String home_team;
	public String home_score;
	public ArrayList<Section> sections;
	public ArrayList<ScaleLine> scaleLines;
	public boolean client_is_home;
	public HashMap<String, Point> point_map;
	/**
	 * Holds the points' x values in document order. getClosestPoint scans it and treats it as
	 * ascending.
	 */
	private double[] x_vals;
	
	public GameFlowData(Node node) {
		
		// Use points count as list capacity
		super(node.getChildWithName("Points").countChildrenWithName("Point"));
		
		// Get nodes for subitems
		Node away_node = node.getChildWithName("AwayScore");
		Node home_node = node.getChildWithName("HomeScore");
		Node sec_nodes = node.getChildWithName("Sections");
		Node scale_nodes = node.getChildWithName("ScaleLines");
		Node point_nodes = node.getChildWithName("Points");
		
		// Assign fields
		this.title = node.getTextForChild("Title");
		this.away_team = away_node.getAttributeWithName("Name");
		this.away_score = away_node.getAttributeWithName("Value");
		this.home_team = home_node.getAttributeWithName("Name");
		this.home_score = home_node.getAttributeWithName("Value");
		// A ClientTeam text of "H", in any case, marks the client as home; any other text means
		// away.
		this.client_is_home = node.getTextForChild("ClientTeam").toUpperCase().equals("H");
		this.sections = new ArrayList<Section>();
		this.scaleLines = new ArrayList<ScaleLine>();
		this.point_map = new HashMap<String, Point>();
		this.x_vals = new double[node.getChildWithName("Points").countChildrenWithName("Point")];
		
		// Initialize
		for (Node n : sec_nodes.getChildrenWithName("Section")) sections.add(new Section(n));
		for (Node n : scale_nodes.getChildrenWithName("ScaleLine")) scaleLines.add(new ScaleLine(n));
		int i = 0;
		for (Node n : point_nodes.getChildrenWithName("Point")) {
			Point p = new Point(n);
			super.add(p);
			x_vals[i] = p.x;
			// If two points share an id, the later one wins in the map, but both stay in the list.
			point_map.put(p.id, p);
			i++;
		}
		
	}
	
	public Point getLatestPoint() {
		// An empty list makes get(-1) throw IndexOutOfBoundsException.
		return super.get(super.size()-1);
	}
	
	public boolean isLatestPoint(Point p) {
		Point latest = getLatestPoint();
		// Points are compared by their x, a and h values rather than by reference, so a separately
		// parsed copy of the newest point also matches.
		return latest.x == p.x && latest.a == p.a && latest.h == p.h;
	}
	
	/**
	 * Returns the point whose x is nearest. Ties go to the later point. For x_vals [0,10,20] and
	 * x=14, i=1 is skipped because 14>10; at i=2, d_cur=6 and d_prev=4, so index 1 is returned.
	 */
	public Point getClosestPoint(float x) {
		
		// Initial case
		if (x == 0) {
			return super.get(0);
		}
		
		// Find a tentative node
		for (int i=1; i<x_vals.length; i++) {
			double x_cur = x_vals[i];
			double x_prev = x_vals[i-1];
			if (x > x_cur) continue;
			if (x == x_cur) return super.get(i);
			double d_cur = x_cur - x;
			double d_prev = x - x_prev;
			if (d_cur > d_prev) return super.get(i-1);
			return super.get(i);
		}
		
		// Return last if not found
		return super.get(super.size()-1);
		
	}
	
}
