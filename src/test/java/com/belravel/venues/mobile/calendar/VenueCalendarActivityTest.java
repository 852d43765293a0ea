package com.belravel.venues.mobile.calendar;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar from the side menu opens on the month of the next event, marks the days of
 * the feed's events and games, opens what a day's buttons name, and its arrows move between
 * months that hold events.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueCalendarActivityTest {

	@Test
	public void marksTheFeedsDaysAndOpensWhatADayNames() throws Exception {
		JobTestSupport.serve("venue");
		VenueCalendarActivity calendar = JobTestSupport.start(VenueCalendarActivity.class, JobTestSupport.menuIntent("CALENDAR"));
		// No event this month: the grid jumps to the month of the next one.
		assertEquals("June 2031", title(calendar));
		assertEquals(View.VISIBLE, cell(calendar, "14").findViewById(R.id.venue_calendar_day_event_icon).getVisibility());
		assertEquals("BOS", text(cell(calendar, "21"), R.id.calendar_day_opponent_home));

		// The event's day: More Info opens its detail, the buy button its ticket page.
		cell(calendar, "14").performClick();
		assertEquals("Summer Concert", text(calendar.getWindow().getDecorView(), R.id.calendar_detail_line1));
		calendar.findViewById(R.id.calendar_activity_button_left).performClick();
		Intent next = shadowOf(calendar).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra(EventDetailActivity.EXTRA_ID));
		calendar.findViewById(R.id.calendar_activity_button_right).performClick();
		next = shadowOf(calendar).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost/tickets/7", next.getStringExtra(WebActivity.EXTRA_URL));
		assertEquals("Buy Tickets", next.getStringExtra(WebActivity.EXTRA_TITLE));

		// A scheduled game: "Game Preview" opens its box score.
		cell(calendar, "21").performClick();
		assertEquals("Boston Celtics", text(calendar.getWindow().getDecorView(), R.id.calendar_detail_line1));
		calendar.findViewById(R.id.calendar_activity_button_left).performClick();
		next = shadowOf(calendar).getNextStartedActivity();
		assertEquals(BoxScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("g8", next.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));

		// The arrows: no event before June, July holds a final game and a web event.
		View left = calendar.findViewById(R.id.titlebar_arrows_left), right = calendar.findViewById(R.id.titlebar_arrows_right);
		left.performClick();
		assertEquals("June 2031", title(calendar));
		right.performClick();
		assertEquals("July 2031", title(calendar));
		right.performClick();
		assertEquals("July 2031", title(calendar));
		assertEquals("@ LAL", text(cell(calendar, "2"), R.id.calendar_day_opponent_away));
		assertEquals("W", text(cell(calendar, "2"), R.id.calendar_day_result_away));
		cell(calendar, "2").performClick();
		assertEquals("W 101-99", text(calendar.getWindow().getDecorView(), R.id.calendar_detail_result));
		assertTrue(calendar.findViewById(R.id.calendar_detail_result).isShown());
		assertFalse(calendar.findViewById(R.id.calendar_activity_button_right).isEnabled());
		calendar.findViewById(R.id.calendar_activity_button_left).performClick();
		assertEquals("g9", shadowOf(calendar).getNextStartedActivity().getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// An event whose detail is on the web opens its ticket page from More Info.
		cell(calendar, "10").performClick();
		calendar.findViewById(R.id.calendar_activity_button_left).performClick();
		next = shadowOf(calendar).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost/tickets/10", next.getStringExtra(WebActivity.EXTRA_URL));
	}

	/** The cell of the shown month's day, by the number it shows. */
	static View cell(VenueCalendarActivity activity, String day) {
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.calendar_calendar);
		for (int w = 0; w < grid.getChildCount(); w++)
			for (int d = 0; d < 7; d++) {
				View cell = ((ViewGroup) grid.getChildAt(w)).getChildAt(d);
				TextView in = (TextView) cell.findViewById(R.id.calendar_day_date_in);
				if (in.getVisibility() == View.VISIBLE && day.equals(in.getText().toString()))
					return cell;
			}
		throw new AssertionError("no day " + day);
	}

	static String title(VenueCalendarActivity activity) {
		return ((TextView) ((ViewGroup) activity.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)).getText().toString();
	}
}
