/*
 * Checks the NHL recap screen end to end on the gamestats feeds. The ice tracker for game g1 is
 * started first, and the intent from tapping its left segment opens the recap. The test then
 * checks the recap's text and star fields and waits for its image. It follows the share dialog to
 * a tweet whose prefix is the title plus the NHL hashtag. Last, the centre segment must open the
 * box score for the same game, marked as coming from a recap.
 */
package com.belravel.venues.mobile.gamestats.recap;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static com.belravel.venues.mobile.gamestats.preview.PreviewActivityTest.serveImage;
import static com.belravel.venues.mobile.gamestats.preview.PreviewActivityTest.share;
import static com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivityTest.segment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.icetracker.IcetrackerActivity;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.facebook.android.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On feeds/gamestats in the NHL group: the recap, opened by the ice tracker's left segment
 * once its feed names a recap, with its stars, image, share button and segments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecapActivityTest {

	/**
	 * Applies the NHL group around each test, so the hashtag and the ice tracker screen follow
	 * that group rather than the default one.
	 */
	@Rule
	public final TestRule nhl = JobTestSupport.group("NHL");

	@Test
	public void showsRecapOfTheGame() throws Exception {
		// Keeps the served feeds directory, because the recap image is served into it on the next
		// line.
		File feeds = JobTestSupport.serve("gamestats");
		serveImage(feeds, "recap.xml");
		// The game id g1 given here is the only source of the id that later reaches the box score.
		IcetrackerActivity ice = JobTestSupport.start(IcetrackerActivity.class, new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1"));
		// The recap is started with the intent the ice tracker actually produced, after its parcel
		// round trip, so any extra that does not survive parcelling would fail the later checks.
		RecapActivity a = JobTestSupport.start(RecapActivity.class, segment(ice, R.id.gamestats_activity_titlebar_segmented_left));
		assertEquals("Avalanche win", text(a, R.id.recap_title));
		assertEquals("Lee", text(a, R.id.recap_author));
		assertEquals("Jones scored twice.", text(a, R.id.recap_content));
		assertEquals("Jones", text(a, R.id.recap_start_1_name));
		assertEquals("2 goals", text(a, R.id.recap_start_1_description));
		// The image arrives after the text, so the test waits for it before asserting that it is
		// visible.
		JobTestSupport.waitFor(() -> a.findViewById(R.id.recap_image).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.recap_image).getVisibility());

		share(a).performClick();
		// Item index 3 is the fourth entry of the share dialog; the next lines prove it starts the
		// tweet screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		Intent tweet = shadowOf(a).getNextStartedActivity();
		assertEquals(TwitterPostActivity.class.getName(), tweet.getComponent().getClassName());
		// The prefix is the recap title "Avalanche win" with "#nhl" appended, tying the hashtag to
		// the NHL group rule.
		assertEquals("Avalanche win #nhl", tweet.getStringExtra("Twitter post activity prefix"));

		// The segment helper taps the centre segment and returns its intent as it looks after
		// parcelling.
		Intent box = segment(a, R.id.gamestats_activity_titlebar_segmented_center);
		assertEquals(BoxScoreActivity.class.getName(), box.getComponent().getClassName());
		assertEquals("g1", box.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// Besides the game id, the box score is told through this extra that it was opened from a
		// recap.
		assertEquals("RECAP", box.getStringExtra("Gametracker activity extra article type"));
	}
}
