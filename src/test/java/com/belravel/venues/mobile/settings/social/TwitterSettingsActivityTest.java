/*
 * Serves feeds/twitter on port 8089 and opens the tweet composer with the prefix "Hello". The test
 * walks the whole path: Send refused with a popup, the popup leading to TwitterSettingsActivity,
 * sign-in with a PIN, and a second Send that posts. ok() and dialog() wait for a popup with a
 * given title, because popups show after background work. stop() runs after each test to end what
 * serve started.
 */
package com.belravel.venues.mobile.settings.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Twitter sign-in: signed out, the composer's Send is refused with a popup leading to the sign-in
 * screen, which signs in through twitter_base_url (the stand-in on feeds/twitter) and stores the
 * account; signed in, the composer's Send posts the tweet.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterSettingsActivityTest {

	@After
	public void stop() {
		// Pairs with the serve call in the test so the next test can serve on the same port.
		JobTestSupport.stop();
	}

	@Test
	public void signedOutSendLeadsToSignInAfterWhichItSends() throws Exception {
		// The returned directory is where posted requests show up, so sent tweets are checked as
		// files under it.
		File feeds = JobTestSupport.serve(new File("src/test/resources/feeds/twitter"), 8089);
		Application app = RuntimeEnvironment.getApplication();
		// The controller is kept so the composer can be paused and resumed after sign-in.
		ActivityController<TwitterPostActivity> controller = Robolectric.buildActivity(TwitterPostActivity.class,
				new Intent(app, TwitterPostActivity.class).putExtra(TwitterPostActivity.EXTRA_PREFIX, "Hello")).setup();
		TwitterPostActivity composer = controller.get();
		// The Send button is the first child of the titlebar's right view; the same reference is
		// clicked again later.
		View send = ((ViewGroup) composer.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0);
		send.performClick();
		ok("Not authorized");
		// No posted file means nothing was sent while signed out.
		assertFalse(new File(feeds, "posted/twitter_statuses_update.json").exists());
		Intent signIn = shadowOf(composer).getNextStartedActivity();
		assertEquals(TwitterSettingsActivity.class.getName(), signIn.getComponent().getClassName());

		TwitterSettingsActivity settings = Robolectric.buildActivity(TwitterSettingsActivity.class, signIn).setup().get();
		// The auth button gets a request token in the background before starting the page, hence
		// the wait; the token "request-1" comes from the served feed.
		settings.findViewById(R.id.twitter_settings_button_auth).performClick();
		JobTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://localhost:8089/twitter/oauth/authorize?oauth_token=request-1", page.getStringExtra(WebActivity.EXTRA_URL));
		((EditText) settings.findViewById(R.id.twitter_settings_input)).setText("1234");
		settings.findViewById(R.id.twitter_settings_button_pin).performClick();
		ok("Twitter");
		assertTrue(settings.isFinishing());
		assertTrue(new TwitterSettings(app).isAuthorized());

		// Pausing and resuming the composer brings it back to the foreground, as returning from
		// the sign-in screen would, before Send is tried again.
		controller.pause().resume();
		send.performClick();
		dialog("Tweet sent");
		// The posted body is form-encoded and starts with the prefix as the status.
		assertTrue(new String(Files.readAllBytes(new File(feeds, "posted/twitter_statuses_update.json").toPath()), "UTF-8").startsWith("status=Hello&"));
	}

	/** Waits for the popup with the title and taps its first button. */
	private static void ok(String title) {
		dialog(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the popup with the title and returns it. */
	private static AlertDialog dialog(String title) {
		// The title must match as well, since an earlier popup stays the latest dialog until a new
		// one shows.
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}
}
