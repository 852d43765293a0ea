/*
 * Drives the game check-in flow against the local feed server. The home prompt or the history's
 * button starts the places list, a tapped place opens the post screen, and sending makes requests
 * that the server stores under posted/ for the test to read. locations is the shared step: it
 * builds the started places activity, gives it a fix and waits for rows. The before step resets
 * the check-in manager so no state carries between tests. The history test first seeds check-ins
 * by starting the activities with extras, then reads the lists.
 */
package com.belravel.venues.mobile.checkin;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static com.belravel.venues.mobile.checkin.VenueCheckInActivityTest.ok;
import static com.belravel.venues.mobile.checkin.VenueCheckInActivityTest.posted;
import static com.belravel.venues.mobile.checkin.VenueCheckInActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.checkin.data.VenueCheckin;
import com.belravel.venues.mobile.home.data.AvailableCheckinData;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.home.HomeActivity;
import com.facebook.android.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game check-in from the home screen's prompt, and the history of game check-ins. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

	@Before
	public void before() throws Exception {
		// The check-in manager is a static singleton, and the listener is static too. Without this
		// reset, a sign-in or listener from an earlier test would carry into this one.
		VenueCheckInActivityTest.newManager();
	}

	/** Opens the places list that the activity started and gives it a position fix; returns it once listed. */
	static LocationsActivity locations(android.app.Activity from) {
		// The click may start the places activity only once the main looper runs, so the test
		// waits until an intent is queued.
		JobTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Robolectric records started intents but does not launch them, so the test builds the
		// places activity itself from the queued intent.
		LocationsActivity locations = Robolectric.buildActivity(LocationsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// The fix is given after setup, once the activity exists to ask for one, and the wait for
		// rows comes after it.
		VenueCheckInActivityTest.fix(locations);
		ListView list = (ListView) locations.findViewById(R.id.list);
		JobTestSupport.waitFor(() -> list.getCount() > 0);
		return locations;
	}

	@Test
	public void gameCheckInFromTheHomePromptIsSentSharedHidesThePromptAndShowsInTheHistory() throws Exception {
		File feeds = VenueCheckInActivityTest.serveSignedIn();
		HomeActivity home = JobTestSupport.start(HomeActivity.class, JobTestSupport.menuIntent("HOME"));
		View prompt = home.findViewById(R.id.home_activity_checkin_prompt);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();

		LocationsActivity locations = locations(home);
		ListView places = (ListView) locations.findViewById(R.id.list);
		assertEquals("Corner Pub", text(row(places, 0), R.id.locations_list_item_name));
		assertEquals("1 Main St", text(row(places, 0), R.id.locations_list_item_address));
		// 328.1 ft is the distance from the given fix to the first listed place, shown in feet
		// with one decimal.
		assertEquals("328.1 ft", text(row(places, 0), R.id.locations_list_item_distance));
		places.performItemClick(null, 0, 0);

		CheckInPostActivity post = JobTestSupport.start(CheckInPostActivity.class, shadowOf(locations).getNextStartedActivity());
		assertEquals("Los Angeles vs. Denver", text(post.getWindow().getDecorView(), R.id.checkin_post_activity_event_text));
		assertEquals("Corner Pub", text(post.getWindow().getDecorView(), R.id.checkin_post_activity_location_text));
		// With a Facebook token set, tapping the Facebook toggle makes the same check-in also post
		// to the Facebook feed.
		FacebookManager.getFacebook().setAccessToken("fb1");
		post.findViewById(R.id.checkin_post_facebook).performClick();
		AlertDialog sent = send(post, "Go");
		assertEquals("Check-in Sent", shadowOf(sent).getTitle().toString());
		String checkin = posted(feeds, "foursquare_api_v2_checkins_add");
		// The venue id v7 belongs to the tapped place, and tok1 is the token that serveSignedIn
		// stored.
		assertTrue(checkin, checkin.startsWith("venueId=v7&shout=Go&broadcast=public&oauth_token=tok1"));
		String shared = posted(feeds, "facebook_me_feed");
		assertTrue(shared, shared.contains("Corner+Pub") && shared.contains("description=Go"));
		String submit = posted(feeds, "nba_feeds_checkin_submit");
		// The check-in is also reported to the app's own feed, with game id g2 and service code
		// fs.
		assertTrue(submit, submit.startsWith("id=g2&") && submit.contains("&service=fs"));
		// The prompt is hidden only after the send finishes, so the test waits for it rather than
		// asserting at once.
		JobTestSupport.waitFor(() -> prompt.getVisibility() == View.GONE);
		assertEquals(View.GONE, prompt.getVisibility());

		// OK on the popup starts the history. Row 0 is its summary, now reading Checked-in, and
		// the check-in just made appears at row 2.
		CheckInActivity history = JobTestSupport.start(CheckInActivity.class, ok(sent, post));
		ListView rows = (ListView) history.findViewById(R.id.list);
		assertEquals("Checked-in", text(row(rows, 0), R.id.checkin_activity_summary_button));
		assertEquals("Los Angeles vs. Denver", text(row(rows, 2), R.id.checkin_activity_past_list_item_event));
		assertEquals("Corner Pub", text(row(rows, 2), R.id.checkin_activity_past_list_item_location));
	}

	@Test
	public void placesGameCheckInCarriesTheUsersPosition() throws Exception {
		// With Facebook Places selected, the check-in goes to the Facebook checkins endpoint
		// instead of Foursquare's.
		File feeds = VenueCheckInActivityTest.servePlaces();
		HomeActivity home = JobTestSupport.start(HomeActivity.class, JobTestSupport.menuIntent("HOME"));
		home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();
		LocationsActivity locations = locations(home);
		((ListView) locations.findViewById(R.id.list)).performItemClick(null, 0, 0);
		CheckInPostActivity post = JobTestSupport.start(CheckInPostActivity.class, shadowOf(locations).getNextStartedActivity());
		assertEquals("Check-in Sent", shadowOf(send(post, "Go")).getTitle().toString());
		String checkin = posted(feeds, "facebook_me_checkins");
		// The request names place 1 and carries the fix's latitude 39.74 and longitude -105.02 in
		// form-encoded JSON.
		assertTrue(checkin, checkin.contains("place=1") && checkin.contains("%22latitude%22%3A%2239.74%22%2C+%22longitude%22%3A%22-105.02%22"));
	}

	@Test
	public void historyKeepsGameCheckInsApartFromVenueOnesAndChecksInToTheCurrentGame() throws Exception {
		VenueCheckInActivityTest.serveSignedIn();
		// A venue check-in is stored first, to show that it appears in the venue list but not in
		// the game history.
		Intent venue = JobTestSupport.menuIntent("VENUE_CHECKIN");
		JobTestSupport.start(VenueCheckInActivity.class, new Intent(venue).putExtra(VenueCheckInActivity.EXTRA_CHECK_IN_NODE_STRING,
				new VenueCheckin("Sports Authority Field", "Stadium visit", "7:00 PM", "Jan 1", "Loud").toNetworkString()));
		Intent game = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class);
		// A stored check-in for a game the feed no longer lists is left out.
		JobTestSupport.start(CheckInActivity.class, new Intent(game)
				.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID, "g0").putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_LOC, "Old Bar"));
		// This instance is kept for later: its summary row still offers a check-in to the feed's
		// current game, g2.
		CheckInActivity history = JobTestSupport.start(CheckInActivity.class, new Intent(game)
				.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID, "g1").putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_LOC, "Sports Bar"));

		ListView rows = (ListView) JobTestSupport.start(CheckInActivity.class, game).findViewById(R.id.list);
		// The count is three, the same as in the venue list with its one stored check-in. So g0
		// adds nothing, and the venue check-in does not appear here.
		assertEquals(3, rows.getCount());
		assertEquals("Utah vs. Denver", text(row(rows, 2), R.id.checkin_activity_past_list_item_event));
		assertEquals("Sports Bar", text(row(rows, 2), R.id.checkin_activity_past_list_item_location));
		// The venue list also has three rows, with its one venue check-in at row 2.
		rows = (ListView) JobTestSupport.start(VenueCheckInActivity.class, venue).findViewById(R.id.list);
		assertEquals(3, rows.getCount());
		assertEquals("Loud", text(row(rows, 2), R.id.venue_checkin_activity_past_list_item_comment));

		rows = (ListView) history.findViewById(R.id.list);
		// No check-in to the current game has been made yet, so the button reads Check-in now
		// instead of Checked-in.
		assertEquals("Check-in now", text(row(rows, 0), R.id.checkin_activity_summary_button));
		row(rows, 0).findViewById(R.id.checkin_activity_summary_button).performClick();
		LocationsActivity locations = locations(history);
		// The places activity receives the current game through its intent extra, and that game's
		// id is g2.
		AvailableCheckinData current = (AvailableCheckinData) locations.getIntent().getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN);
		assertEquals("g2", current.id);
		assertEquals("Corner Pub", text(row((ListView) locations.findViewById(R.id.list), 0), R.id.locations_list_item_name));
	}
}
