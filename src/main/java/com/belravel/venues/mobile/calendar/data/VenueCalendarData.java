package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.Event.EventDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Class for a Calendar Data from a Venue.
 */
public class VenueCalendarData extends HashMap<Event.EventDate, VenueEvent> {

	private static final long serialVersionUID = -3145214214915839170L;
	private static final String NODE_EVENT = "Event";
	private UtcEvent min = null;
	private UtcEvent max = null;
	/**
	 * These fields are updated on every put, including events whose date is already a key.
	 */
	private UtcEvent nextFuture = null;
	private boolean hasEventInCurrentMonth = false;
	private EventDate today;

    /** Constructs an instance of {@link VenueCalendarData}.
     * @param node A node to construct from.
     */
	public VenueCalendarData(Node node) {
		// today is fixed at construction. nextFuture and the current-month flag are measured from
		// it.
		this.today = new EventDate(new GregorianCalendar());
		final ArrayList<Node> event_nodes = node.getChildrenWithName(NODE_EVENT);
		for(final Node n : event_nodes){
			VenueEvent e;
			try {
				e = new VenueEvent(n);
				// An event whose date fails to parse is logged and skipped, and the remaining
				// events still load.
				put(e.date, e);
			} catch (final ParseException ex) {
				DLog.e("Error parsing game", ex);
			}
		}
	}

    /** Adds an {@link VenueEvent} instance.
     * @param d event date.
     * @param e event.
     */
	@Override
	public VenueEvent put(EventDate d, VenueEvent e){
		// Only strictly earlier or later dates replace min and max, so ties keep the first event.
		if(min == null || min.date.compareTo(d) > 0)
			min = e;
		if(max == null || max.date.compareTo(d) < 0)
			max = e;
		if(d.monthEquals(today))
			hasEventInCurrentMonth = true;
		// Events dated today are excluded; only strictly later days qualify.
		if(today.compareTo(d) < 0 && (nextFuture == null || d.compareTo(nextFuture.date) < 0))
			nextFuture = e;
		// Only the first event per day is stored, so a second event on the same day is not in the
		// map. It still counts toward min, max and nextFuture.
		if(!super.containsKey(d)){
			super.put(d, e);
		}
		return e;
	}

    /** Gets the event for the given date.
     * @param date date of the requested event.
     * @return requested event.
     */
	public VenueEvent get(GregorianCalendar date){
		// The time of day is dropped; lookup is by year, month and day.
		return get(new EventDate(date));
	}

    /** Gets the earliest event.
     * @return earliest event.
     */
	public UtcEvent getEarliestEvent(){
		return min;
	}

    /** Gets the latest event.
     * @return latest event.
     */
	public UtcEvent getLatestEvent(){
		return max;
	}

    /** Gets the next relevant event.
     * @return next event.
     */
	public UtcEvent getNextFutureEvent(){
		return nextFuture;
	}

    /** Checks if there's an event in the current month.
     * @return true if there's an event in the current month. false otherwise.
     */
	public boolean hasEventInCurrentMonth(){
		return hasEventInCurrentMonth;
	}

    /** Checks if there is an event after the indicated month.
     * @param month indicated month.
     * @return true if there's an event after the indicated month. false otherwise.
     */
	public boolean hasEventAfterMonth(GregorianCalendar month){
		final EventDate d = new EventDate(month);
		// Throws if no event was loaded, because max stays null.
		return max.date.year > d.year || (max.date.year == d.year && max.date.month > d.month);
	}

    /** Checks if there is an event before the indicated month.
     * @param month indicated month.
     * @return true if there's an event before the indicated month. false otherwise.
     */
	public boolean hasEventBeforeMonth(GregorianCalendar month){
		final EventDate d = new EventDate(month);
		// Throws if no event was loaded, because min stays null.
		return min.date.year < d.year || (min.date.year == d.year && min.date.month < d.month);
	}
}
