/*
 * Reaches the tweet screen the way a user does. TwitterActivityTest.serveWithImage serves the
 * feed, the list opens from the TWITTER menu intent, row 1 is clicked, and TweetActivity is built
 * from the intent that click queued. The test checks the texts, waits for the asynchronous
 * thumbnail, and then inspects the intents that the reply and retweet buttons start.
 */
package com.belravel.venues.mobile.twitter.tweet;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.twitter.TwitterActivity;
import com.belravel.venues.mobile.twitter.TwitterActivityTest;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.facebook.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tweet opened from the team's tweets (feeds/twitter), with its thumbnail; reply and retweet open the
 * composer prefilled.
 */
@RunWith(RobolectricTestRunner.class)
public class TweetActivityTest {

	@After
	public void stop() {
		// Stops the server that serveWithImage started, after every test.
		JobTestSupport.stop();
	}

	@Test
	public void showsTheTweetAndOpensReplyAndRetweet() throws Exception {
		TwitterActivityTest.serveWithImage();
		TwitterActivity list = JobTestSupport.start(TwitterActivity.class, JobTestSupport.menuIntent("TWITTER"));
		shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(1);
		// Built from the exact intent the list produced, so the tweet shown is the one the list
		// serialized.
		TweetActivity a = Robolectric.buildActivity(TweetActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("fan", text(a, R.id.tweet_activity_user));
		assertEquals("7:12 PM", text(a, R.id.tweet_activity_time));
		assertEquals("Great seats.", text(a, R.id.tweet_activity_content));
		ImageView thumb = a.findViewById(R.id.tweet_activity_thumb);
		JobTestSupport.waitFor(() -> thumb.getDrawable() != null);
		assertNotNull(thumb.getDrawable());

		a.findViewById(R.id.tweet_activity_button_reply).performClick();
		Intent reply = shadowOf(a).getNextStartedActivity();
		// The reply intent is built into a real composer, so the prefilled text, including the
		// appended hashtag, can be read from its input.
		TwitterPostActivity composer = Robolectric.buildActivity(TwitterPostActivity.class, reply).setup().get();
		assertEquals("@fan  #HoopsNight", text(composer, R.id.twitter_post_input));

		a.findViewById(R.id.tweet_activity_button_retweet).performClick();
		Intent retweet = shadowOf(a).getNextStartedActivity();
		assertEquals("RT @fan Great seats.", retweet.getStringExtra(TwitterPostActivity.EXTRA_PREFIX));
		// The default passed here is true, so the check passes only if the retweet intent sets the
		// hashtag flag to false; a missing extra would fail.
		assertFalse(retweet.getBooleanExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true));
	}
}
