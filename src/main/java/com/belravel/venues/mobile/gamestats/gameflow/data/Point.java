/*
 * Holds one game-flow point parsed from its XML node: numeric x, a and h values, the event's id,
 * time and description, whether the home team made it, and both teams' names and scores at that
 * moment. The Double.parseDouble calls throw if the X, A or H attribute is missing or not numeric.
 */
package com.belravel.venues.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

public class Point {
	
	public double x;
	public double a;
	public double h;
	public String id;
	public String time;
	public String description;
	public boolean is_home;
	public String away_team;
	public String away_score;
	public String home_team;
	public String home_score;
	
	public Point(Node node) {
		this.x = Double.parseDouble(node.getAttributeWithName("X"));
		this.a = Double.parseDouble(node.getAttributeWithName("A"));
		this.h = Double.parseDouble(node.getAttributeWithName("H"));
		this.id = node.getTextForChild("Id");
		this.time = node.getTextForChild("Time");
		this.description = node.getTextForChild("Description");
		// A Team attribute of "H", in any case, marks a home event; any other value counts as
		// away.
		this.is_home = node.getAttributeWithName("Team").toUpperCase().equals("H");
		Node away_node = node.getChildWithName("AwayScore");
		Node home_node = node.getChildWithName("HomeScore");
		this.away_team = away_node.getAttributeWithName("Name");
		this.away_score = away_node.getAttributeWithName("Value");
		this.home_team = home_node.getAttributeWithName("Name");
		this.home_score = home_node.getAttributeWithName("Value");
	}
	
}
