package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One place where an amenity stands: its section, its level and its position on that level's
 * map, in map units.
 */
public class Location implements Serializable {

	private static final long serialVersionUID = -6390245201538066371L;

	/** Added to the distance of a place on another level than the seat's. */
	private static final float OTHER_LEVEL = 100000f;

	public String section;
	public String level;
	public float x, y;
	public Amenity parentAmenity;

	Location(Node node, Amenity parent) {
		section = node.getAttributeWithName("Section");
		level = node.getAttributeWithName("Level");
		x = node.getFloatAttributeWithName("X");
		y = node.getFloatAttributeWithName("Y");
		parentAmenity = parent;
	}

	/**
	 * Map distance to a seat. Any place on the seat's level is nearer than one on another level.
	 */
	public float distanceTo(SeatingLocation seat) {
		float distance = (float) Math.hypot(x - seat.x, y - seat.y);
		return level.equals(seat.level) ? distance : distance + OTHER_LEVEL;
	}
}
