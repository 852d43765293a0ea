/*
 * Starts the venue app through its launcher intent on the venue feeds. It checks the feature
 * event's title and the two upcoming event rows. It then checks that both a tapped row and the
 * feature image open the event detail screen with the matching event id. Row 0 and the feature are
 * the same event, "Summer Concert".
 */
package com.belravel.venues.mobile.home.venue;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher lists the upcoming events under the feature event; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class VenueHomeActivityTest {

	@Test
	public void listsTheUpcomingEventsAndOpensTheDetailOfATappedOne() throws Exception {
		// Serves the venue feeds before the launch, since the home screen loads them at start.
		JobTestSupport.serve("venue");
		Application app = RuntimeEnvironment.getApplication();
		// Asks the package manager for the launcher intent, which checks that this screen is the
		// app's entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(VenueHomeActivity.class.getName(), launch.getComponent().getClassName());
		VenueHomeActivity home = JobTestSupport.start(VenueHomeActivity.class, launch);
		assertEquals("Summer Concert", text(home.findViewById(R.id.venue_home_feature_title)));

		ListView list = (ListView) home.findViewById(R.id.list);
		// Two rows, the concert and the game, in date order.
		assertEquals(2, list.getCount());
		View concert = list.getAdapter().getView(0, null, list), game = list.getAdapter().getView(1, null, list);
		assertEquals("Summer Concert", text(concert.findViewById(R.id.venue_home_event_title)));
		assertEquals("Saturday, June 14", text(concert.findViewById(R.id.venue_home_event_date)));
		assertEquals("Nuggets vs. Celtics", text(game.findViewById(R.id.venue_home_event_title)));
		assertEquals("Saturday, June 21", text(game.findViewById(R.id.venue_home_event_date)));
		// The game row's time is empty, so that view shows an empty string.
		assertEquals("", text(game.findViewById(R.id.venue_home_event_time)));

		// Tapping row 1, the game, sends event id 8 to the detail screen.
		list.performItemClick(game, 1, 1);
		assertEquals("8", shadowOf(home).getNextStartedActivity().getStringExtra(EventDetailActivity.EXTRA_ID));
		home.findViewById(R.id.venue_home_feature_image).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
		// The feature image opens id 7, the concert that also heads the list.
		assertEquals("7", next.getStringExtra(EventDetailActivity.EXTRA_ID));
	}
}
