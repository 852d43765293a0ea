/*
 * Opens team statistics from the TEAM menu entry on the stats feeds. The first test reads the team
 * summary row, the Players header with its columns and the first player row, and checks that the
 * list has 5 rows. It then follows a player tap to PlayerActivity and the right segment to the
 * roster screen, which finishes the team screen. The second test cycles the header's column groups
 * and checks that the player rows follow them.
 */
package com.belravel.venues.mobile.statistics;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static com.belravel.venues.mobile.statistics.StatRows.columns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.venues.mobile.roster.SortableRosterActivity;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.facebook.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu's TEAM entry opens the team statistics of the roster feed. */
@RunWith(RobolectricTestRunner.class)
public class TeamStatisticsActivityTest {

	@Test
	public void showsTeamSectionAndPlayersAndOpensThem() throws Exception {
		TeamStatisticsActivity activity = StatRows.open(NavigationMenuEntry.Type.TEAM, TeamStatisticsActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Row 0 is the team summary: rank, record, the team label, and stat names with their
		// values.
		View team = row(list, 0);
		assertEquals("1st", text(team, R.id.roster_row_team_rank));
		assertEquals("30-5", text(team, R.id.roster_row_team_record));
		assertEquals("Team", text(team, R.id.roster_row_team_team));
		assertEquals("PPG", text(team, R.id.roster_row_team_stat_0_name));
		assertEquals("44.0", text(team, R.id.roster_row_team_stat_1_value));
		StatGroupHeaderCell header = (StatGroupHeaderCell) row(list, 1);
		assertEquals("Players", header.header.getText().toString());
		assertEquals(Arrays.asList("PTS", "REB"), columns(header, "header"));
		// Row 2 is the first player, Lee, number 9, with PTS 20.5 and REB 4.0.
		StatGroupStatCell lee = (StatGroupStatCell) row(list, 2);
		assertEquals("Lee", lee.name.getText().toString());
		assertEquals("9", lee.number.getText().toString());
		assertEquals(Arrays.asList("20.5", "4.0"), columns(lee, "stat"));
		// Five rows: the summary, the header and three players.
		assertEquals(5, list.getCount());
		assertTrue(activity.findViewById(R.id.team_titlebar_segmented_left).isSelected());

		// Tapping Lee starts PlayerActivity with his number "9" as the id extra.
		list.performItemClick(lee, 2, 2);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("9", player.getStringExtra(PlayerActivity.EXTRA_ID));

		// The right segment starts the roster and finishes the team screen, so the roster's left
		// segment has to start a new team screen rather than return to this one.
		activity.findViewById(R.id.team_titlebar_segmented_right).performClick();
		assertEquals(SortableRosterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** The header's button moves the header and its players to the next column group, then back to the first. */
	@Test
	public void headerCyclesTheColumnGroups() throws Exception {
		ListView list = (ListView) StatRows.open(NavigationMenuEntry.Type.TEAM, TeamStatisticsActivity.class).findViewById(R.id.list);
		StatGroupHeaderCell header = (StatGroupHeaderCell) row(list, 1);
		assertEquals(View.VISIBLE, header.columnButton.getVisibility());
		// The first tap moves to the second group, FG% alone; Lee shows 45.1 and the next player
		// 52.3.
		header.columnButton.performClick();
		assertEquals(Arrays.asList("FG%"), columns(row(list, 1), "header"));
		assertEquals(Arrays.asList("45.1"), columns(row(list, 2), "stat"));
		assertEquals(Arrays.asList("52.3"), columns(row(list, 3), "stat"));
		((StatGroupHeaderCell) row(list, 1)).columnButton.performClick();
		assertEquals(Arrays.asList("PTS", "REB"), columns(row(list, 1), "header"));
		assertEquals(Arrays.asList("20.5", "4.0"), columns(row(list, 2), "stat"));
	}
}
