/*
 * Checks play-by-play for g1: the title, the team labels, the disabled OT button, and the list of
 * plays for the feed's default period. It then applies the scoring-only filter and switches to the
 * first period. There nothing matches, and a single NoPlay row takes the place of an empty list.
 */
package com.belravel.venues.mobile.gamestats.plays;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.plays.list.PlayRow;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plays of a game by period, all or scoring only, opened by the box score's Play-By-Play button. */
@RunWith(RobolectricTestRunner.class)
public class PlayByPlayActivityTest {

	@Test
	public void showsThePlaysOfTheChosenPeriodAndFilter() throws Exception {
		JobTestSupport.serve("gamestats");
		PlayByPlayActivity plays = JobTestSupport.start(PlayByPlayActivity.class, new Intent().putExtra(PlayByPlayActivity.EXTRA_GAME_ID, "g1"));
		assertEquals("Play-By-Play", text(((ViewGroup) plays.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		assertEquals("Celtics", text(plays.findViewById(R.id.pbp_activity_away_label)));
		assertEquals("Nuggets", text(plays.findViewById(R.id.pbp_activity_home_label)));
		// The OT button is disabled when the feed has no overtime plays.
		assertFalse("no overtime plays", plays.findViewById(R.id.play_by_play_activity_button_ot).isEnabled());

		// DefaultPeriod 4, all plays: the away play, then the home one.
		ListView list = (ListView) plays.findViewById(R.id.play_by_play_activity_list);
		// Away and home plays use separate row layouts, so each description is looked up by its
		// own side's view id.
		assertEquals(2, list.getCount());
		assertEquals("Jones misses", text(row(list, 0).findViewById(R.id.pbp_away_list_item_play_description)));
		View home = row(list, 1);
		assertEquals("Smith 3-pt jumper", text(home.findViewById(R.id.pbp_home_list_item_play_description)));
		assertEquals("102-99", text(home.findViewById(R.id.pbp_home_list_item_game_score)));

		plays.findViewById(R.id.play_by_play_activity_button_scoring_plays).performClick();
		// The scoring filter keeps only the home three-pointer, timed at 0:02.
		assertEquals(1, list.getCount());
		assertEquals("0:02", text(row(list, 0).findViewById(R.id.pbp_home_list_item_time)));
		plays.findViewById(R.id.play_by_play_activity_button_1st).performClick();
		// The first period gives no plays under the current filter, so the list holds one
		// placeholder row of type NoPlay instead of being empty.
		assertEquals(1, list.getCount());
		assertEquals(PlayRow.PlayRowType.NoPlay, ((PlayRow) list.getItemAtPosition(0)).type);
	}
}
