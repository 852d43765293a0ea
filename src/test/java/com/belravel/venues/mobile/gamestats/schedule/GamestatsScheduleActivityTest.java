/*
 * Opens the GameTracker schedule as its side menu entry does, on the gamestats feeds. It checks
 * the title, a month header row and one played and one upcoming game row. Tapping each game row
 * must start the box score with that game's id. Only the played game's box score is then started
 * from the captured intent, and its home total is checked.
 */
package com.belravel.venues.mobile.gamestats.schedule;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GameTracker schedule from the side menu, its rows opening the box score of their game. */
@RunWith(RobolectricTestRunner.class)
public class GamestatsScheduleActivityTest {

	@Test
	public void listsTheGamesAndOpensTheBoxScoreOfATappedGame() throws Exception {
		// Serves the gamestats feeds before the start, since the schedule loads them as soon as it
		// opens.
		JobTestSupport.serve("gamestats");
		// Starting through the menu intent exercises the same route as the side menu's GAMETRACKER
		// entry.
		GamestatsScheduleActivity schedule = JobTestSupport.start(GamestatsScheduleActivity.class, JobTestSupport.menuIntent("GAMETRACKER"));
		// The title is the first child of the title bar's centre view.
		assertEquals("GameTracker", text(((ViewGroup) schedule.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));

		ListView list = (ListView) schedule.findViewById(R.id.list);
		// Three rows: the "October" header at 0, then the played game at 1 and the coming game at
		// 2.
		assertEquals(3, list.getCount());
		assertEquals("October", text(row(list, 0).findViewById(R.id.list_item_header_simple_header)));
		View played = row(list, 1), coming = row(list, 2);
		assertEquals("Boston Celtics", text(played.findViewById(R.id.gamestats_schedule_list_item_team)));
		assertEquals("vs.", text(played.findViewById(R.id.gamestats_schedule_list_item_vs)));
		// A played row shows a final result in place of a scheduled time.
		assertEquals("W 102-99", text(played.findViewById(R.id.gamestats_schedule_list_item_final_result)));
		assertEquals("@", text(coming.findViewById(R.id.gamestats_schedule_list_item_vs)));
		assertEquals("8:30 PM", text(coming.findViewById(R.id.gamestats_schedule_list_item_scheduled_time)));
		assertEquals("ESPN | KXYZ", text(coming.findViewById(R.id.gamestats_schedule_list_item_scheduled_network)));

		// NBA: a scheduled game opens the box score too (its preview card).
		list.performItemClick(coming, 2, 2);
		// Takes the intent the tap just started, so the next tap's intent is read fresh.
		Intent next = shadowOf(schedule).getNextStartedActivity();
		assertEquals(BoxScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("g2", next.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));

		// The position passed must be the row's own index, 1; the header at 0 shifts the games by
		// one.
		list.performItemClick(played, 1, 1);
		next = shadowOf(schedule).getNextStartedActivity();
		assertEquals("g1", next.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// Starts the box score with the captured intent itself, so the id travels as the schedule
		// set it.
		BoxScoreActivity box = JobTestSupport.start(BoxScoreActivity.class, next);
		View score = ((ListView) box.findViewById(R.id.list)).getAdapter().getView(0, null, null);
		// The box score's home total of 102 matches the first figure of the played row's "W
		// 102-99".
		assertEquals("102", text(score.findViewById(R.id.box_score_row_score_period_total_home)));
	}
}
