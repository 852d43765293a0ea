package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.xml.Node;

/**
 * Class for an Opponent.
 */
public class Opponent {
	
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_NAME = "FullName";
	public String tricode;
	public String name;
	
	/**
	 * Constructs a {@link Opponent} by using the give XML node.
	 * @param node Node to construct the opponent from.
	 */
	public Opponent(Node node) {
		// A null node throws NullPointerException.
		tricode = node.getAttributeWithName(ATTR_TRI);
		name = node.getAttributeWithName(ATTR_NAME);
	}

}
