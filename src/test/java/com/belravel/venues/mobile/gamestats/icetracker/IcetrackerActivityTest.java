/*
 * Checks the ice tracker screen under the group that the rule makes current. It covers team
 * labels, counters and period table cells, dot colours sampled from the rink view, the team,
 * event-type and period filters, and the title-bar segments. The pixel, colour and segment helpers
 * come from the shot tracker test. The last test rewrites the feed's Type element between
 * openings: R gives a Recap left segment, P gives Preview, and any other value disables it.
 */
package com.belravel.venues.mobile.gamestats.icetracker;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivityTest.colour;
import static com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivityTest.pixel;
import static com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivityTest.segment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.icetracker.data.IcetrackerData;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * On feeds/gamestats in the NHL group: the ice tracker as the NHL box score's right segment
 * opens it, its filters, and the left segment that its feed's article type picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IcetrackerActivityTest {

	@Rule
	public final TestRule nhl = JobTestSupport.group("NHL");
	/**
	 * Root of the served feeds, kept so a test can rewrite the ice tracker feed in place.
	 */
	private File feeds;

	/** The feeds, served for the NHL group that the rule makes current. */
	@Before
	public void serve() throws Exception {
		feeds = JobTestSupport.serve("gamestats");
	}

	private IcetrackerActivity open() {
		// The intent's article type is "UNKNOWN", which leaves the feed's Type element to decide
		// the left segment, as articleTypePicksPreviewOrRecap shows.
		Intent segment = new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1").putExtra("Gametracker activity extra article type", "UNKNOWN");
		return JobTestSupport.start(IcetrackerActivity.class, segment);
	}

	@Test
	public void showsRinkEventsOfTheGame() {
		IcetrackerActivity a = open();
		assertEquals("Avalanche", ((TextView) a.findViewById(R.id.icetracker_button_away).findViewById(R.id.page_seg2_l_text)).getText());
		assertEquals("Stars", ((TextView) a.findViewById(R.id.icetracker_button_home).findViewById(R.id.page_seg2_r_text)).getText());
		assertEquals("DAL", text(a, R.id.icetracker_legend_home));
		// The client goal counts as a shot in the 1st, the other team's shot and hit in the 2nd.
		assertEquals("1", text(a, R.id.icetracker_counter_count_home));
		assertEquals("1", text(a, R.id.icetracker_counter_count_away));
		assertEquals("1", text(a, R.id.icetracker_table_shots_1_home));
		assertEquals("1", text(a, R.id.icetracker_table_hits_2_away));
		View rink = a.findViewById(R.id.icetracker_rink);
		// Rink points are fractions of the view's width and height. The left-centre point holds
		// the first team's goal dot, and the right-centre point holds the other team's dot.
		assertEquals(colour(a, R.drawable.it_dot_team1_goal), pixel(rink, 0.25f, 0.5f));
		assertEquals(colour(a, R.drawable.it_dot_team2), pixel(rink, 0.75f, 0.5f));
		// The feed has no overtime events, so the OT filter is disabled.
		assertFalse(a.findViewById(R.id.icetracker_button_ot).isEnabled());

		Intent box = segment(a, R.id.gamestats_activity_titlebar_segmented_center);
		assertEquals(BoxScoreActivity.class.getName(), box.getComponent().getClassName());
		assertEquals("g1", box.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// The centre segment hands on the loaded ice tracker data, tagged with game g1.
		assertEquals("g1", ((IcetrackerData) box.getSerializableExtra("Gametracker activity extra ice tracker data")).gameId);
	}

	@Test
	public void filtersByTeamTypeAndPeriod() {
		IcetrackerActivity a = open();
		View rink = a.findViewById(R.id.icetracker_rink);
		int hit = colour(a, R.drawable.it_dot_team2);
		// The hit at the centre-top point is not drawn at first, under the starting type filter.
		assertNotEquals(hit, pixel(rink, 0.5f, 0.25f));
		// Tapping the first-period button hides the first period's goal and drops the home count
		// to 0.
		a.findViewById(R.id.icetracker_button_first).performClick();
		assertNotEquals(colour(a, R.drawable.it_dot_team1_goal), pixel(rink, 0.25f, 0.5f));
		assertEquals("0", text(a, R.id.icetracker_counter_count_home));
		// Switching the type to hits draws the hit at centre-top, hides the away shot at
		// right-centre, and relabels the away counter HITS.
		a.findViewById(R.id.icetracker_button_hits).performClick();
		assertEquals(hit, pixel(rink, 0.5f, 0.25f));
		assertNotEquals(hit, pixel(rink, 0.75f, 0.5f));
		assertEquals("HITS", text(a, R.id.icetracker_counter_selection_away));
		assertEquals("1", text(a, R.id.icetracker_counter_count_away));
		// Deselecting the other team hides its hit.
		a.findViewById(R.id.icetracker_button_home).performClick();
		assertNotEquals(hit, pixel(rink, 0.5f, 0.25f));
		// A second tap on the home team button restores it before the type changes again.
		a.findViewById(R.id.icetracker_button_home).performClick();
		// With penalties chosen, the hit is hidden and the away count falls to 0.
		a.findViewById(R.id.icetracker_button_penalties).performClick();
		assertNotEquals(hit, pixel(rink, 0.5f, 0.25f));
		assertEquals("0", text(a, R.id.icetracker_counter_count_away));
	}

	@Test
	public void articleTypePicksPreviewOrRecap() throws Exception {
		// The served feed's Type is R, so the left segment reads Recap and opens the recap screen.
		assertEquals(RecapActivity.class.getName(), left(open(), "Recap", true));
		File feed = new File(feeds, "nhl/feeds/gamestats/icetracker.xml");
		// Files.readString and writeString use UTF-8; the edit lasts for the rest of this test's
		// served folder.
		Files.writeString(feed.toPath(), Files.readString(feed.toPath()).replace("<Type>R</Type>", "<Type>P</Type>"));
		assertEquals(PreviewActivity.class.getName(), left(open(), "Preview", true));
		// Any other type leaves the left segment disabled, opening nothing.
		Files.writeString(feed.toPath(), Files.readString(feed.toPath()).replace("<Type>P</Type>", "<Type>X</Type>"));
		// The label stays "Preview", but the segment is disabled and a click starts nothing.
		assertNull(left(open(), "Preview", false));
	}

	/** Checks the left segment's label and state, taps it and returns the screen it opens. */
	private static String left(IcetrackerActivity a, String label, boolean enabled) {
		Button left = (Button) a.findViewById(R.id.gamestats_activity_titlebar_segmented_left);
		assertEquals(label, left.getText());
		assertEquals(enabled, left.isEnabled());
		left.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Returns null when the click queued no intent, as happens with a disabled segment.
		return next == null ? null : next.getComponent().getClassName();
	}
}
