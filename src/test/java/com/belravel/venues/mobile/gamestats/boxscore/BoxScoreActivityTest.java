/*
 * Checks the box score screen for a game id: the list rows built from the served gamestats feed,
 * the two score-row buttons that open game flow and play-by-play, and the title-bar segments that
 * open the players and shot tracker screens. Every intent these controls start must carry the same
 * game id. The segment intents also carry the loaded box score data under a string key. A second
 * test builds that data by hand and shows that it is used only when its game id matches the
 * intent's. It also shows that the overtime column follows the data.
 */
package com.belravel.venues.mobile.gamestats.boxscore;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.gameflow.GameFlowActivity;
import com.belravel.venues.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.venues.mobile.gamestats.plays.PlayByPlayActivity;
import com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box score of a game (NBA), its buttons and its title-bar segments. */
@RunWith(RobolectricTestRunner.class)
public class BoxScoreActivityTest {

	/**
	 * Intent key for the box score data; the test knows it only by this string, so it must equal
	 * the one the activity reads and writes.
	 */
	private static final String EXTRA_BOX_SCORE_DATA = "Gametracker activity extra box score data";

	@Test
	public void showsPeriodsStatsAndScoringAndOpensTheScreensOfTheGame() throws Exception {
		JobTestSupport.serve("gamestats");
		// No data is handed in, so the activity loads the box score for g1 from the served feed.
		BoxScoreActivity box = JobTestSupport.start(BoxScoreActivity.class, new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1"));
		ListView list = (ListView) box.findViewById(R.id.list);
		// score table, team names, padding, one stat, padding, scoring heading, one play
		assertEquals(7, list.getCount());
		// Row 0 is the score table; rows 2 and 4 are padding rows and are not checked.
		View score = row(list, 0);
		// The state "Final/OT" and the away OT cell of 7 show that the served game went to
		// overtime.
		assertEquals("Final/OT", text(score, R.id.box_score_row_score_state));
		assertEquals("Celtics", text(score, R.id.box_score_row_score_away_team));
		assertEquals("25", text(score, R.id.box_score_row_score_period_four_home));
		assertEquals("7", text(score, R.id.box_score_row_score_period_ot_away));
		assertEquals("99", text(score, R.id.box_score_row_score_period_total_away));
		assertEquals("Denver Nuggets", text(row(list, 1), R.id.list_item_header_simple_header_right));
		View stat = row(list, 3);
		assertEquals("Rebounds", text(stat, R.id.box_score_row_stat_name));
		assertEquals("38", text(stat, R.id.box_score_row_stat_away));
		assertEquals("Overtime", text(row(list, 5), R.id.list_item_header_simple_header));
		assertEquals("Smith 3-pt jumper", text(row(list, 6), R.id.box_score_row_play_text));

		score.findViewById(R.id.box_score_row_score_button_left).performClick();
		// getNextStartedActivity hands back the queued intent and drops it from the queue, so each
		// click is checked against its own intent.
		Intent flow = shadowOf(box).getNextStartedActivity();
		assertEquals(GameFlowActivity.class.getName(), flow.getComponent().getClassName());
		assertEquals("g1", flow.getStringExtra(GameFlowActivity.EXTRA_GAME_ID));
		score.findViewById(R.id.box_score_row_score_button_right).performClick();
		Intent plays = shadowOf(box).getNextStartedActivity();
		assertEquals(PlayByPlayActivity.class.getName(), plays.getComponent().getClassName());
		assertEquals("g1", plays.getStringExtra(PlayByPlayActivity.EXTRA_GAME_ID));

		// The box score's own segment, the left one, shows as selected.
		assertTrue("Box Score segment selected", box.findViewById(R.id.gamestats_activity_titlebar_segmented_left).isSelected());
		Class<?>[] segments = { GamePlayerActivity.class, ShotTrackerActivity.class };
		int[] ids = { R.id.gamestats_activity_titlebar_segmented_center, R.id.gamestats_activity_titlebar_segmented_right };
		for (int i = 0; i < ids.length; i++) {
			box.findViewById(ids[i]).performClick();
			Intent next = shadowOf(box).getNextStartedActivity();
			assertEquals(segments[i].getName(), next.getComponent().getClassName());
			assertEquals("g1", next.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
			// The segment passes on the data the screen loaded, tagged with the same game id.
			assertEquals("g1", ((BoxScoreData) next.getSerializableExtra(EXTRA_BOX_SCORE_DATA)).gameId);
		}
	}

	/**
	 * Data carried in from another segment stands for its own game only; the OT column shows only
	 * for a game with overtime, the fourth period always (NBA).
	 */
	@Test
	public void carriedDataOnlyForItsGameAndOvertimeColumnOnlyWithOvertime() throws Exception {
		JobTestSupport.serve("gamestats");
		// Hand-built data for g1 without overtime: state Final, a home fourth period of 30 and a
		// home total of 95. These values differ from the served feed's, so the screen shows which
		// source it used.
		BoxScoreData carried = new BoxScoreData(NodeFactory.nodeFromBytes(("<BoxScore><HomeTeam Name=\"Nuggets\"/><AwayTeam Name=\"Celtics\"/>"
				+ "<Preview/><Score State=\"Final\" HasOT=\"false\"><ScorePeriod Column=\"1\"/><ScorePeriod Column=\"2\"/><ScorePeriod Column=\"3\"/>"
				+ "<ScorePeriod Column=\"4\" Home=\"30\"/><ScorePeriod Column=\"T\" Home=\"95\"/></Score><Penalties/><Scoring/></BoxScore>").getBytes()), "g1");

		// The intent's game id matches the data's, so the activity shows the handed-in data
		// instead of the feed's.
		BoxScoreActivity same = JobTestSupport.start(BoxScoreActivity.class,
				new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1").putExtra(EXTRA_BOX_SCORE_DATA, carried));
		View score = row((ListView) same.findViewById(R.id.list), 0);
		assertEquals("Final", text(score, R.id.box_score_row_score_state));
		assertEquals("95", text(score, R.id.box_score_row_score_period_total_home));
		// The fourth-period cell shows even though there is no overtime.
		assertEquals(View.VISIBLE, score.findViewById(R.id.box_score_row_score_period_four_home_frame).getVisibility());
		assertEquals(View.GONE, score.findViewById(R.id.box_score_row_score_period_ot_home_frame).getVisibility());
		assertEquals(View.GONE, score.findViewById(R.id.box_score_row_score_label_ot_frame).getVisibility());
		// The segments hand the same data on, for the same game.
		same.findViewById(R.id.gamestats_activity_titlebar_segmented_center).performClick();
		// assertSame: the very instance handed in is passed on to the next segment.
		assertSame(carried, shadowOf(same).getNextStartedActivity().getSerializableExtra(EXTRA_BOX_SCORE_DATA));

		// The id g7 does not match the data's g1, so the handed-in data is ignored and the served
		// feed is shown, with its overtime state.
		BoxScoreActivity other = JobTestSupport.start(BoxScoreActivity.class,
				new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g7").putExtra(EXTRA_BOX_SCORE_DATA, carried));
		score = row((ListView) other.findViewById(R.id.list), 0);
		assertEquals("Final/OT", text(score, R.id.box_score_row_score_state));
		// The served feed's home overtime score is 10, and both OT frames show again.
		assertEquals("10", text(score, R.id.box_score_row_score_period_ot_home));
		assertEquals(View.VISIBLE, score.findViewById(R.id.box_score_row_score_period_ot_home_frame).getVisibility());
		assertEquals(View.VISIBLE, score.findViewById(R.id.box_score_row_score_label_ot_frame).getVisibility());
	}
}
