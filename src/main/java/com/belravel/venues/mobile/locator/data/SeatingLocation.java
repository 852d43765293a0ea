package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A section or suite of the venue: its name, that name as a number (0 while no seat is chosen),
 * the level it is on and its place on that level's map.
 */
public class SeatingLocation implements Serializable {

	private static final long serialVersionUID = 4620791546358470217L;

	public String name;
	public boolean is_suite;
	public int int_name;
	public String level;
	public float x, y;

	public SeatingLocation() {
	}

	SeatingLocation(Node node, boolean suite) {
		name = node.getAttributeWithName("Name");
		is_suite = suite;
		int_name = Integer.parseInt(name);
		level = node.getAttributeWithName("Level");
		x = node.getFloatAttributeWithName("X");
		y = node.getFloatAttributeWithName("Y");
	}
}
