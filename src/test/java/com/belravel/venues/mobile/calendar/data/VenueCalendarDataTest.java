/*
 * Checks the calendar data's month rules against events placed relative to today, and the mapping
 * from the feed's codes to enum values. event puts each event on the 15th of a month at noon with
 * the local offset. parse wraps the events in a Calendar root and hands the node tree to
 * VenueCalendarData. Because of this, the expected months hold on whatever date the test runs.
 */
package com.belravel.venues.mobile.calendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.calendar.data.VenueEvent.DetailType;
import com.belravel.venues.mobile.calendar.data.VenueEvent.EventType;
import com.belravel.venues.mobile.calendar.data.VenueEvent.Type;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar's rules: which month it jumps to and where its arrows may go, and the event codes. */
@RunWith(RobolectricTestRunner.class)
public class VenueCalendarDataTest {

	@Test
	public void jumpsToTheNextFutureEventOnlyWhenThisMonthHasNone() {
		// Last month, next month and three months ahead surround today. Two events share the same
		// day next month.
		GregorianCalendar today = new GregorianCalendar(), lastMonth = months(-1), nextMonth = months(1), later = months(3);
		// The feed order is past, later, next, same day, so feed order alone would not pick the
		// right next event.
		VenueCalendarData data = parse(event("past", lastMonth) + event("later", later) + event("next", nextMonth) + event("same day", nextMonth));
		assertFalse(data.hasEventInCurrentMonth());
		// The earliest future event wins even though later comes first in the feed.
		assertEquals("next", ((VenueEvent) data.getNextFutureEvent()).id);
		// One event a day: the first stays.
		assertEquals("next", data.get(nextMonth).id);
		// Today lies between last month and three months ahead, so both arrows have a month to go
		// to. From the earliest and latest event months there is none further out.
		assertTrue(data.hasEventBeforeMonth(today));
		assertTrue(data.hasEventAfterMonth(today));
		assertFalse(data.hasEventBeforeMonth(lastMonth));
		assertFalse(data.hasEventAfterMonth(later));

		// An event today keeps the grid on this month; only later days count as future.
		data = parse(event("today", today) + event("next", nextMonth));
		assertTrue(data.hasEventInCurrentMonth());
		// The event today is not returned as the next future event; the one next month is.
		assertEquals("next", ((VenueEvent) data.getNextFutureEvent()).id);
	}

	@Test
	public void eventTypesComeFromTheFeedsCodes() {
		assertEquals(Type.EVENT, Type.fromString("E"));
		assertEquals(Type.FINAL_GAME, Type.fromString("F"));
		assertEquals(Type.SCHEDULED_GAME, Type.fromString("G"));
		assertEquals(EventType.HOCKEY, EventType.fromString("H"));
		assertEquals(EventType.BASKETBALL, EventType.fromString("B"));
		assertEquals(EventType.NHL, EventType.fromString("NHL"));
		assertEquals(EventType.MLL, EventType.fromString("MLL"));
		// A lowercase nba maps to SPECIAL rather than to a league value.
		assertEquals(EventType.SPECIAL, EventType.fromString("nba"));
		assertEquals(DetailType.WEB, DetailType.fromString("W"));
		assertEquals(DetailType.NATIVE, DetailType.fromString("N"));
	}

	private static GregorianCalendar months(int shift) {
		GregorianCalendar day = new GregorianCalendar();
		// Setting the 15th before shifting avoids the end-of-month clamp. Without it, the 31st
		// plus one month would land on the 30th, or on the 28th for February.
		day.set(Calendar.DAY_OF_MONTH, 15);
		day.add(Calendar.MONTH, shift);
		return day;
	}

	private static String event(String id, GregorianCalendar day) {
		// Noon with the zone's own offset (XXX) keeps the parsed instant on the same calendar day
		// for readers up to about twelve hours away.
		return "<Event Id=\"" + id + "\" Date=\"" + new SimpleDateFormat("yyyy-MM-dd'T'12:00:00XXX").format(day.getTime())
				+ "\" Type=\"E\" EventType=\"SPECIAL\" DetailType=\"N\"><Tickets/><Opponent/></Event>";
	}

	private static VenueCalendarData parse(String events) {
		return new VenueCalendarData(NodeFactory.nodeFromBytes(("<Calendar>" + events + "</Calendar>").getBytes()));
	}
}
