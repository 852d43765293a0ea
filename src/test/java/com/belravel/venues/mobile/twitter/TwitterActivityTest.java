/*
 * Tests the tweet list screen. serveWithImage serves the twitter feed, adds an image file and
 * rewrites the feed's fixed host to the live base URL. The activity starts from the TWITTER menu
 * intent, and the test waits for the second row's thumbnail before it checks the rows and the
 * detail intent. The @After method stops the server each test started. serveWithImage is public
 * static so TweetActivityTest can reuse the same setup.
 */
package com.belravel.venues.mobile.twitter;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.twitter.tweet.TweetActivity;
import com.belravel.venues.mobile.twitter.tweet.TweetData;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The team's tweets, opened from the side menu's TWITTER entry against feeds/twitter; a row opens
 * the single tweet.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {

	@After
	public void stop() {
		// Runs after every test, even a failed one, so no served feed outlives its test.
		JobTestSupport.stop();
	}

	@Test
	public void listsTheTeamsTweetsAndOpensOne() throws Exception {
		serveWithImage();
		TwitterActivity a = JobTestSupport.start(TwitterActivity.class, JobTestSupport.menuIntent("TWITTER"));
		ListView list = a.findViewById(R.id.list);
		// The thumbnail loads asynchronously; waiting for its drawable keeps the assertions below
		// from racing the image download.
		JobTestSupport.waitFor(() -> ((ImageView) row(list, 1).findViewById(R.id.twitter_row_tweet_thumb)).getDrawable() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("venue", text(row(list, 0), R.id.twitter_row_tweet_user));
		assertEquals("fan", text(row(list, 1), R.id.twitter_row_tweet_user));
		assertEquals("7:12 PM", text(row(list, 1), R.id.twitter_row_tweet_time));
		assertEquals("Great seats.", text(row(list, 1), R.id.twitter_row_tweet_content));
		assertNotNull(((ImageView) row(list, 1).findViewById(R.id.twitter_row_tweet_thumb)).getDrawable());

		// Position 1 is the fan's tweet, which the started intent carries as a serializable
		// TweetData.
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(TweetActivity.class.getName(), open.getComponent().getClassName());
		TweetData tweet = (TweetData) open.getSerializableExtra(TweetActivity.EXTRA_TWEET);
		// One joined string checks user, content and image URL at once; the URL can start with
		// BASE_URL only because serveWithImage rewrote the feed.
		assertEquals("fan Great seats. " + BaseConfig.BASE_URL + "/fan.png", tweet.user + " " + tweet.content + " " + tweet.imageUrl);
	}

	/** Serves feeds/twitter on a free port, with an image at the URL that its tweet of "fan" names. */
	public static void serveWithImage() throws Exception {
		File feeds = JobTestSupport.serve("twitter");
		// The copied PNG becomes nba/fan.png under the served root, which is the file the
		// rewritten image URL points to.
		Files.copy(Path.of("src/main/res/drawable/it_dot_team1.png"), new File(feeds, "nba/fan.png").toPath());
		Path path = new File(feeds, "nba/feeds/twitter.xml").toPath();
		// The feed names localhost:8089; replacing that with BASE_URL points the tweet's image at
		// the server that serve has just started.
		Files.writeString(path, Files.readString(path).replace("http://localhost:8089/nba", BaseConfig.BASE_URL));
	}
}
