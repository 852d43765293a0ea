package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.Event.EventDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Class to hold the data for the game calendar.
 */
public class GameCalendarData extends HashMap<Event.EventDate, Game> {
	
	private static final long serialVersionUID = -3145214214915839170L;
	private static final String NODE_GAME = "Game";
	/**
	 * These fields are updated on every put, including games whose date is already a key.
	 */
	private Event min = null;
	private Event max = null;
	private Event nextFuture = null;
	private boolean hasEventInCurrentMonth = false;
	private EventDate today;

	/**
	 * Constructs a {@link GameCalendarData} using the given XML {@link Node node}.
	 * @param node node to construct the game calendar data from.
	 */
	public GameCalendarData(Node node) {
		// today is fixed at construction. nextFuture and the current-month flag are measured from
		// it, not from when they are read.
		this.today = new EventDate(new GregorianCalendar());
		final ArrayList<Node> game_nodes = node.getChildrenWithName(NODE_GAME);
		for(final Node n : game_nodes){
			try {
				final Game g = new Game(n);
				// A game whose date fails to parse is logged and skipped, and the remaining games
				// still load.
				put(g.date, g);
			} catch (final ParseException e) {
				DLog.e("Error parsing game", e);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Game put(EventDate d, Game g){
		// A strictly earlier date replaces min and a strictly later one replaces max, so on a tie
		// the first game seen is kept.
		if(min == null || min.date.compareTo(d) > 0)
			min = g;
		if(max == null || max.date.compareTo(d) < 0)
			max = g;
		if(d.monthEquals(today))
			hasEventInCurrentMonth = true;
		// Only games strictly after today qualify, so a game dated today never becomes nextFuture.
		if(today.compareTo(d) < 0 && (nextFuture == null || d.compareTo(nextFuture.date) < 0))
			nextFuture = g;
		// The first game for a date stays in the map. The new game is still returned, unlike
		// HashMap.put, which returns the previous value.
		if(!super.containsKey(d)){
			super.put(d, g);
		}
		return g;
	}
	
	/**
	 * Gets the game at the given date.
	 * @param date Relevant date (ignoring time) to find.
	 * @return The {@link Game game} found on the given date, null if not found.
	 */
	public Game get(GregorianCalendar date){
		// The time of day is ignored; only year, month and day form the key.
		return get(new EventDate(date));
	}
	
	/**
	 * Gets the earliest {@link Event event}.
	 * @return The {@link Event event} with the earliest date.
	 */
	public Event getEarliestEvent(){
		return min;
	}
	
	/**
	 * Gets the latest {@link Event event}.
	 * @return The {@link Event event} with the latest date.
	 */
	public Event getLatestEvent(){
		return max;
	}
	
	/**
	 * Gets the most recent {@link Event event} after today's date.
	 * @return The most recent {@link Event event} after today's date.
	 */
	public Event getNextFutureEvent(){
		return nextFuture;
	}
	
	/**
	 * Gets if theres an event in the current month.
	 * @return True if an {@link Event event} is in the current month, otherwise false.
	 */
	public boolean hasEventInCurrentMonth(){
		return hasEventInCurrentMonth;
	}
	
	/**
	 * Gets if there is an event after the given month.
	 * @param month Month to check for events.
	 * @return True if there is an event after the given month, otherwise false.
	 */
	public boolean hasEventAfterMonth(GregorianCalendar month){
		final EventDate d = new EventDate(month);
		// Throws if no game was loaded, because max stays null. For example, max in month 0 of
		// year Y+1 counts as after month 11 of year Y.
		return max.date.year > d.year || (max.date.year == d.year && max.date.month > d.month);
	}
	
	/**
	 * Gets if there is an event before the given month.
	 * @param month Month to check for events.
	 * @return True if there is an event before the given month, otherwise false.
	 */
	public boolean hasEventBeforeMonth(GregorianCalendar month){
		final EventDate d = new EventDate(month);
		// Throws if no game was loaded, because min stays null. Compares by year first, then by
		// zero-based month.
		return min.date.year < d.year || (min.date.year == d.year && min.date.month < d.month);
	}
}
