package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A stand, shop or service of the venue: its name, the food and beverages it offers and the
 * places where it stands (at least one).
 */
public class Amenity extends ArrayList<Location> {

	private static final long serialVersionUID = 2358148470137318214L;

	public String name;
	public ArrayList<String> food = new ArrayList<String>();
	public ArrayList<String> beverages = new ArrayList<String>();

	Amenity(Node node) {
		name = node.getAttributeWithName("Name");
		for (Node n : node.getChildrenWithName("Food"))
			food.add(n.text);
		for (Node n : node.getChildrenWithName("Beverage"))
			beverages.add(n.text);
		for (Node n : node.getChildrenWithName("Location"))
			super.add(new Location(n, this));
	}

	/**
	 * The sections of all its places, in order, joined by ", ", e.g. "101, 128".
	 */
	public String getAllSections() {
		StringBuilder sections = new StringBuilder();
		for (Location location : this) {
			if (sections.length() > 0)
				sections.append(", ");
			sections.append(location.section);
		}
		return sections.toString();
	}
}
