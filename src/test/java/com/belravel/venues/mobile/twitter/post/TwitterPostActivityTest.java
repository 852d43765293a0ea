package com.belravel.venues.mobile.twitter.post;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The composer as the home screen's tweet button opens it (with the hashtag), signed in, sending
 * through twitter4j to the Twitter stand-in on the port that twitter_base_url names; then its count
 * and length rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterPostActivityTest {

	private File feeds;

	@Before
	public void signIn() throws Exception {
		feeds = JobTestSupport.serve(new File("src/test/resources/feeds/twitter"), 8089);
		TwitterSettings settings = new TwitterSettings(RuntimeEnvironment.getApplication());
		settings.requestAuthorizationUrl();
		settings.authorize("1234");
	}

	@After
	public void stop() {
		JobTestSupport.stop();
	}

	@Test
	public void sendsTheTypedTweetWhenSignedIn() throws Exception {
		TwitterPostActivity a = open(new Intent().putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true));
		EditText input = a.findViewById(R.id.twitter_post_input);
		assertEquals("  #HoopsNight", input.getText().toString());
		input.getText().insert(input.getSelectionStart(), "Go team");
		assertEquals("120", text(a, R.id.twitter_post_chars_left));
		assertEquals("Go team  #HoopsNight", send(a, "twitter_statuses_update.json"));
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tweet sent", shadowOf(sent).getTitle().toString());
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void countsTheCharactersLeftAndCutsAnOverLengthTweet() throws Exception {
		assertEquals("140", text(open(new Intent()), R.id.twitter_post_chars_left));
		assertEquals("135", text(open(new Intent().putExtra(TwitterPostActivity.EXTRA_PREFIX, "Hello")), R.id.twitter_post_chars_left));
		TwitterPostActivity a = open(new Intent().putExtra(TwitterPostActivity.EXTRA_PREFIX, "Hello").putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true));
		assertEquals("Hello  #HoopsNight", text(a, R.id.twitter_post_input));
		assertEquals("122", text(a, R.id.twitter_post_chars_left));

		// A prefix too long for the hashtag is cut to make room for it.
		String x150 = "x".repeat(150);
		a = open(new Intent().putExtra(TwitterPostActivity.EXTRA_PREFIX, x150).putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true));
		assertEquals("x".repeat(127) + "  #HoopsNight", text(a, R.id.twitter_post_input));
		assertEquals("0", text(a, R.id.twitter_post_chars_left));

		// Typed past the limit, the count goes below zero and only the first 140 characters are sent.
		((EditText) a.findViewById(R.id.twitter_post_input)).setText(x150);
		assertEquals("-10", text(a, R.id.twitter_post_chars_left));
		assertEquals("x".repeat(140), send(a, "twitter_statuses_update.json"));
	}

	private static TwitterPostActivity open(Intent intent) {
		return Robolectric.buildActivity(TwitterPostActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), TwitterPostActivity.class)).setup().get();
	}

	/** Taps Send and waits for the popup that tells how it went; returns the status posted under the name. */
	private String send(Activity a, String posted) throws Exception {
		((ViewGroup) a.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0).performClick();
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String body = new String(Files.readAllBytes(new File(feeds, "posted/" + posted).toPath()), "UTF-8");
		return URLDecoder.decode(body.split("&")[0].substring("status=".length()), "UTF-8");
	}
}
