/*
 * Prepares sign-in state by writing Facebook and Twitter values under the keys the app stores them
 * with. It then goes from the venue check-in summary button to the "Not authorized" popup, whose
 * positive button starts the social settings screen. The test signs in Facebook Places, then
 * Foursquare through a sign-in result handed back to the settings activity. It checks that the
 * second check-in service unlinks the first, and that the Foursquare, Facebook and Twitter buttons
 * each log out and reset their labels. The @Before builds a new check-in manager for each test.
 */
package com.belravel.venues.mobile.settings.social;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.checkin.VenueCheckInActivity;
import com.belravel.venues.mobile.checkin.VenueCheckInActivityTest;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.web.FoursquareAuthWebActivity;
import com.facebook.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Check-in service accounts, reached from the venue check-in's "Not authorized" popup. */
@RunWith(RobolectricTestRunner.class)
public class SocialSettingsActivityTest {

	@Before
	public void before() throws Exception {
		// Builds a new check-in manager with the check-in test's helper, the same step
		// CheckinServicesManagerTest takes before reading a selection.
		VenueCheckInActivityTest.newManager();
	}

	@Test
	public void signingInToOneCheckInServiceSignsTheOthersOutAndLogOutSignsOut() throws Exception {
		VenueCheckInActivityTest.serve();
		// Facebook signed in (for sharing) as the app keeps it; no check-in service yet.
		Context app = RuntimeEnvironment.getApplication();
		// The Facebook token "fb1" and user name "Ann F" are written before initializeFacebook
		// runs, so it can find them; "Ann F" is later shown as the Places account.
		app.getSharedPreferences("facebook manager preferences", Context.MODE_PRIVATE).edit()
				.putString("facebook manager pref access token", "fb1").putString("facebook manager pref user name", "Ann F").commit();
		// This stored Twitter token, secret and state are what make the Twitter row read "Linked"
		// further down.
		app.getSharedPreferences("twitter settings preferences", Context.MODE_PRIVATE).edit().putString("twitter settings pref auth token", "t1")
				.putString("twitter settings pref auth secret", "s1").putInt("twitter settings pref auth state", 1).commit();
		FacebookManager.initializeFacebook(app);
		VenueCheckInActivity venue = JobTestSupport.start(VenueCheckInActivity.class, JobTestSupport.menuIntent("VENUE_CHECKIN"));
		row((ListView) venue.findViewById(R.id.list), 0).findViewById(R.id.checkin_activity_summary_button).performClick();
		// The popup shows after work that finishes later, so the test polls for it instead of
		// reading it at once.
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not authorized", shadowOf(popup).getTitle().toString());
		// The positive button leads to the settings screen, again after a delay, so the next
		// started activity is waited for.
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		JobTestSupport.waitFor(() -> shadowOf(venue).peekNextStartedActivity() != null);

		SocialSettingsActivity settings = JobTestSupport.start(SocialSettingsActivity.class, shadowOf(venue).getNextStartedActivity());
		View screen = settings.getWindow().getDecorView();
		assertEquals("Social Settings", text(((ViewGroup) settings.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		// Places reuses the Facebook session that is already signed in, so the tap links it under
		// the Facebook user name without a sign-in page.
		settings.findViewById(R.id.social_settings_button_places).performClick();
		assertEquals("Ann F", text(screen, R.id.social_settings_account_places));
		settings.findViewById(R.id.social_settings_button_foursquare).performClick();
		// Foursquare sign-in is a web page started for a result; its URL carries the client id and
		// the URL-encoded callback on localhost:8089.
		Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(FoursquareAuthWebActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("http://localhost:8089/foursquare/oauth2/authenticate?client_id=venue-app-id&response_type=code"
				+ "&redirect_uri=http%3A%2F%2Flocalhost%3A8089%2Ffoursquare%2Fcallback", login.getStringExtra("Web activity extra url"));

		// The sign-in page hands back the code that the callback URL carried.
		shadowOf(settings).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("code", "c1"));
		// The account name arrives only after the code "c1" is exchanged in the background, so the
		// label is polled until it reads "Ann Lee".
		JobTestSupport.waitFor(() -> text(screen, R.id.social_settings_account_foursquare).equals("Ann Lee"));
		assertEquals("Ann Lee", text(screen, R.id.social_settings_account_foursquare));
		assertEquals("Log out", text(screen, R.id.social_settings_button_foursquare));
		// Linking Foursquare unlinks Places, both on screen and in FacebookManager.
		assertEquals("Not linked", text(screen, R.id.social_settings_account_places));
		assertEquals(false, FacebookManager.isPlacesAuthorized());

		// A second tap on the same button, now reading "Log out", signs Foursquare out.
		settings.findViewById(R.id.social_settings_button_foursquare).performClick();
		assertEquals("Not linked", text(screen, R.id.social_settings_account_foursquare));
		assertEquals("Log in", text(screen, R.id.social_settings_button_foursquare));

		// Log out forgets the Facebook session and the Twitter account; a tweet then asks to authorize again.
		assertEquals("Log out", text(screen, R.id.social_settings_button_facebook));
		// Facebook log-out clears the access token, but Twitter still reads "Linked" afterwards
		// and needs its own button.
		settings.findViewById(R.id.social_settings_button_facebook).performClick();
		assertEquals("Not linked", text(screen, R.id.social_settings_account_facebook));
		assertEquals("Log in", text(screen, R.id.social_settings_button_facebook));
		assertEquals(null, FacebookManager.getAccessToken());
		assertEquals("Linked", text(screen, R.id.social_settings_account_twitter));
		// Earlier started activities are cleared so the null check below shows that the Twitter
		// log-out tap starts nothing.
		shadowOf(settings).clearNextStartedActivities();
		settings.findViewById(R.id.social_settings_button_twitter).performClick();
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
		assertEquals("Not linked", text(screen, R.id.social_settings_account_twitter));
		assertEquals("Log in", text(screen, R.id.social_settings_button_twitter));
		// The log-out is stored as well: a new TwitterSettings on the same context reports it
		// unauthorized.
		assertEquals(false, new TwitterSettings(app).isAuthorized());
	}
}
