/*
 * Builds a CalendarView whose listeners record month changes, selections and clicks, with an
 * adapter that counts in-month days and gives no cell for even days. It sets December 2023, moves
 * forward one month and back two to reach November, and then taps a cell. The test checks that
 * each month change selects a day before it reports the month, and that a tap selects a day and
 * then reports the click.
 */
package com.belravel.common.android.ui.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
	private final ArrayList<String> events = new ArrayList<String>();
	private int daysInMonth;

	@Test
	public void monthChangesRedrawTheGridAndSelectADay() {
		CalendarView.RESOURCE_ID_LAYOUT_WEEK = R.layout.calendar_week;
		CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication(), null);
		calendar.setOnCalendarChangeListener(new OnCalendarChangeListener() {
			public void onMonthChanged(CalendarView view, GregorianCalendar month) {
				events.add("month " + day.format(month.getTime()));
			}
		});
		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
			public void onCalendarClick(CalendarView view, GregorianCalendar date) {
				events.add("click " + day.format(date.getTime()));
			}
		});
		// Like the venue calendar before its data has loaded, every other day has no cell.
		calendar.setCalendarAdapter(new CalendarAdapter() {
			public View getDay(GregorianCalendar date, boolean inMonth, boolean selectedDay, boolean today) {
				// Counts only the cells inside the shown month. December 2023 has 31 days, so the
				// assert after setMonth expects 31.
				daysInMonth += inMonth ? 1 : 0;
				// Returning null for even days checks that the grid copes with days that have no
				// cell.
				return date.get(GregorianCalendar.DAY_OF_MONTH) % 2 == 0 ? null : new View(RuntimeEnvironment.getApplication());
			}

			public void selectDay(GregorianCalendar date) {
				events.add("select " + day.format(date.getTime()));
			}
		});

		// Events and the counter are reset so that only the setMonth call and what follows are
		// checked.
		events.clear();
		daysInMonth = 0;
		// GregorianCalendar months start at zero, so 11 is December, and 15 is the day of the
		// month.
		calendar.setMonth(new GregorianCalendar(2023, 11, 15));
		assertEquals(31, daysInMonth);
		calendar.incrementMonth();
		calendar.decrementMonth();
		calendar.decrementMonth();
		// The current month is reported as its first day.
		assertEquals("2023-11-01", day.format(calendar.getCurrentMonth().getTime()));
		// A tap on a day (the last cell of the first week row) selects it, then tells the click listener.
		((android.view.ViewGroup) calendar.getChildAt(0)).getChildAt(6).performClick();
		// setMonth selects the given date, December 15, while increment and decrement select the
		// first of the new month. The trace runs December 15, then January 1, then December 1,
		// then November 1, and each select comes before its month event.
		assertEquals("[select 2023-12-15, month 2023-12-01, select 2024-01-01, month 2024-01-01, "
				+ "select 2023-12-01, month 2023-12-01, select 2023-11-01, month 2023-11-01]",
				events.subList(0, 8).toString());
		// Eight events come from the four month changes, and the tap adds a select and a click for
		// the same date.
		assertEquals(10, events.size());
		// The tapped date is not fixed here; the assert only requires that the click reports the
		// day just selected.
		assertEquals(events.get(8).replace("select", "click"), events.get(9));
	}
}
