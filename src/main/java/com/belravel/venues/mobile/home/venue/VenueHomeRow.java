/*
 * Wraps one VenueEvent as a home-list row; the constructor always marks it EVENT.
 */
package com.belravel.venues.mobile.home.venue;

import com.belravel.venues.mobile.calendar.data.VenueEvent;

public class VenueHomeRow {

	public static enum Type {
		EVENT;
	}
	
	public VenueEvent event;
	public Type type;
	
	public VenueHomeRow(VenueEvent event) {
		this.event = event;
		this.type = Type.EVENT;
	}
}
