/*
 * Drives a venue check-in from the side menu through the note screen to the stored requests. It
 * runs once with Foursquare signed in and once with Facebook Places, and it holds helpers that
 * CheckInActivityTest also uses. serve turns on the network location provider and serves the
 * check-in feeds on port 8089. serveSignedIn and servePlaces first write the sign-in state into
 * the shared preferences. A test then calls send, reads the popup, calls ok for the next intent
 * and calls posted to read what the server stored.
 */
package com.belravel.venues.mobile.checkin;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.facebook.android.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A venue check-in from the side menu, through the note screen, with Foursquare signed in. */
@RunWith(RobolectricTestRunner.class)
public class VenueCheckInActivityTest {

	/**
	 * Runs before each test so neither test inherits the manager or listener of the other.
	 */
	@Before
	public void before() throws Exception {
		newManager();
	}

	/** A fresh check-in services manager (a singleton, kept across tests), and no check-in listener. */
	public static void newManager() throws Exception {
		// Clears the private static instance by reflection. The next call then builds a manager
		// that reads this test's preferences, not an earlier test's.
		Field instance = CheckinServicesManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A listener left over from an earlier test would also be told of this test's check-ins.
		CheckInPostActivity.setCheckinListener(null);
	}

	/** Location on, and the check-in feeds served on the port that the services' settings name. */
	public static File serve() throws Exception {
		// Enables the network provider, the same provider whose location fix simulates.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The port is fixed at 8089, not picked free, because the services' settings point there.
		// If an earlier run still holds the port, serve retries up to 300 times, 0.2 s apart,
		// which is about a minute, before rethrowing.
		return JobTestSupport.serve(new File("src/test/resources/feeds/checkin"), 8089);
	}

	/** As serve, with Foursquare signed in as the app stores it. */
	static File serveSignedIn() throws Exception {
		// The AUTHORIZED ordinal and the token tok1 are stored under the preference keys the
		// manager reads, so it treats Foursquare as signed in.
		RuntimeEnvironment.getApplication().getSharedPreferences("foursquare settings preferences", Context.MODE_PRIVATE).edit()
				.putString("foursquare settings pref auth token", "tok1").putString("foursquare settings pref user name", "Ann Lee")
				.putInt("foursquare settings pref auth state", TwitterSettings.AuthState.AUTHORIZED.ordinal()).commit();
		return serve();
	}

	/** As serve, with Facebook Places signed in as the app stores it. */
	static File servePlaces() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stores a Facebook token and the places-selected flag, so the check-in is sent through
		// Facebook Places.
		app.getSharedPreferences("facebook manager preferences", Context.MODE_PRIVATE).edit().putString("facebook manager pref access token", "fb1")
				.putString("facebook manager pref user name", "Marisol Quintero").putBoolean("facebook manager pref places selected", true).commit();
		// Facebook is set up after the preferences are committed, so it can pick up the stored
		// token.
		FacebookManager.initializeFacebook(app);
		return serve();
	}

	/** Gives the activity's location manager a fix near the venue. */
	static void fix(android.app.Activity activity) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.74);
		fix.setLongitude(-105.02);
		fix.setAccuracy(50);
		// The fix is stamped with the current time, like a fresh reading.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Types the note, taps send and waits for the popup; returns it. */
	static AlertDialog send(CheckInPostActivity post, String note) {
		((TextView) post.findViewById(R.id.checkin_post_input)).setText(note);
		((ViewGroup) post.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0).performClick();
		// ShadowAlertDialog keeps the latest dialog shown; polling it covers the time the send
		// takes to come back.
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps OK on the popup over the activity; returns the intent that it starts. */
	static Intent ok(AlertDialog dialog, CheckInPostActivity post) {
		// The popup's positive button is OK; what it starts is read from the post activity's
		// queue.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		JobTestSupport.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
		return shadowOf(post).getNextStartedActivity();
	}

	/** The text of the first request stored under posted/ with the name, once it is there. */
	static String posted(File feeds, String name) throws Exception {
		// The name is the file's name under posted/, for example foursquare_api_v2_checkins_add.
		File file = new File(feeds, "posted/" + name);
		// waitFor gives up after 10 s; if the file never appears, the read below throws.
		JobTestSupport.waitFor(file::exists);
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void checkInIsSentToFoursquareAndListedFirstUnderPastCheckIns() throws Exception {
		File feeds = serveSignedIn();
		VenueCheckInActivity venue = JobTestSupport.start(VenueCheckInActivity.class, JobTestSupport.menuIntent("VENUE_CHECKIN"));
		ListView list = (ListView) venue.findViewById(R.id.list);
		// The summary row names the venue from the feed.
		assertEquals("I am at Sports Authority Field", text(row(list, 0), R.id.checkin_activity_summary_text));
		assertEquals(3, list.getCount());

		row(list, 0).findViewById(R.id.checkin_activity_summary_button).performClick();
		JobTestSupport.waitFor(() -> shadowOf(venue).peekNextStartedActivity() != null);
		CheckInPostActivity post = JobTestSupport.start(CheckInPostActivity.class, shadowOf(venue).getNextStartedActivity());
		assertEquals("Sports Authority Field", text(post.getWindow().getDecorView(), R.id.checkin_post_activity_event_text));
		// The trailing space is part of the shown text, so it is compared exactly.
		assertEquals("via Foursquare ", text(post.getWindow().getDecorView(), R.id.checkin_post_activity_service_text));

		AlertDialog sent = send(post, "Great seats");
		assertEquals("Check-in Sent", shadowOf(sent).getTitle().toString());
		String request = posted(feeds, "foursquare_api_v2_checkins_add");
		// venueId 1 comes from the feed, Great+seats is the note with its space form-encoded, and
		// tok1 comes from serveSignedIn.
		assertTrue(request, request.startsWith("venueId=1&shout=Great+seats&broadcast=public&oauth_token=tok1"));

		// OK leads back to the venue list, where the new note now sits at row 2.
		Intent back = ok(sent, post);
		assertEquals(VenueCheckInActivity.class.getName(), back.getComponent().getClassName());
		ListView past = (ListView) JobTestSupport.start(VenueCheckInActivity.class, back).findViewById(R.id.list);
		assertEquals("Great seats", text(row(past, 2), R.id.venue_checkin_activity_past_list_item_comment));
		assertEquals("Sports Authority Field", text(row(past, 2), R.id.venue_checkin_activity_past_list_item_venue));
	}

	@Test
	public void placesCheckInNearTheVenueIsSentWithThePositionSharedAndListed() throws Exception {
		File feeds = servePlaces();
		VenueCheckInActivity venue = JobTestSupport.start(VenueCheckInActivity.class, JobTestSupport.menuIntent("VENUE_CHECKIN"));
		row((ListView) venue.findViewById(R.id.list), 0).findViewById(R.id.checkin_activity_summary_button).performClick();
		// Here the fix goes to the venue activity after the tap, while the game flow gives its fix
		// to the places list.
		fix(venue);
		JobTestSupport.waitFor(() -> shadowOf(venue).peekNextStartedActivity() != null);
		CheckInPostActivity post = JobTestSupport.start(CheckInPostActivity.class, shadowOf(venue).getNextStartedActivity());
		post.findViewById(R.id.checkin_post_facebook).performClick();

		AlertDialog sent = send(post, "Great seats");
		assertEquals("Check-in Sent", shadowOf(sent).getTitle().toString());
		String request = posted(feeds, "facebook_me_checkins");
		// The coordinates parameter carries the fix's latitude and longitude as form-encoded JSON.
		assertTrue(request, request.contains("coordinates=%7B%22latitude%22%3A%2239.74%22%2C+%22longitude%22%3A%22-105.02%22%7D"));
		String shared = posted(feeds, "facebook_me_feed");
		// The shared post names the stored Facebook user and the venue.
		assertTrue(shared, shared.contains("name=Marisol+Quintero+checked+in+to+the+Sports+Authority+Field+via+Facebook&"));
		// OK returns to the venue list, and the note is listed at row 2.
		ListView past = (ListView) JobTestSupport.start(VenueCheckInActivity.class, ok(sent, post)).findViewById(R.id.list);
		assertEquals("Great seats", text(row(past, 2), R.id.venue_checkin_activity_past_list_item_comment));
	}
}
