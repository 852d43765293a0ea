/*
 * Drives the roster screen the way a user reaches it. It opens team statistics from the side menu
 * on the stats feeds, taps the right segment, and starts the roster from the intent that tap
 * produced. names() reads the player rows below the header, and the single test checks them after
 * each ordering change. It also checks the header's arrow visibility, the intent from a player
 * tap, and the left segment's way back. The steps share the same list and header views, so each
 * assertion depends on the clicks before it.
 */
package com.belravel.venues.mobile.roster;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.statistics.StatRows;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.facebook.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The team screen's Roster segment: players by name or number rank; a tap on a header column sorts
 * the section by it, ascending, then descending; the Stats segment goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SortableRosterActivityTest {

	/**
	 * Starts at position 1 because position 0 is the header cell. Every later row is cast to
	 * StatGroupStatCell, so any other kind of row below the header would fail with a
	 * ClassCastException.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < list.getCount(); i++)
			names.add(((StatGroupStatCell) row(list, i)).name.getText().toString());
		return names;
	}

	@Test
	public void sortsByRankAndByColumnAscendingThenDescending() throws Exception {
		TeamStatisticsActivity team = StatRows.open(NavigationMenuEntry.Type.TEAM, TeamStatisticsActivity.class);
		team.findViewById(R.id.team_titlebar_segmented_right).performClick();
		// The roster is started from the intent the team screen's right segment produced, so it
		// gets whatever extras that screen put in.
		SortableRosterActivity roster = JobTestSupport.start(SortableRosterActivity.class, shadowOf(team).getNextStartedActivity());
		ListView list = (ListView) roster.findViewById(R.id.list);
		// The first ordering shown is the one the roster opens with; the right-hand sort button
		// then gives the other rank order.
		assertEquals(Arrays.asList("Lee", "Moe", "Ray"), names(list));
		roster.findViewById(R.id.sort_roster_activity_right).performClick();
		assertEquals(Arrays.asList("Moe", "Ray", "Lee"), names(list));

		// The header view is fetched once and kept, so the arrow checks below read the same cell
		// that received the clicks.
		View header = row(list, 0);
		// The first tap on column 1 sorts ascending (Lee, Ray, Moe) and shows the ascend arrow.
		header.findViewById(R.id.stat_group_header_cell_frame_1).performClick();
		assertEquals(Arrays.asList("Lee", "Ray", "Moe"), names(list));
		assertEquals(View.VISIBLE, header.findViewById(R.id.stat_group_header_cell_column_1_ascend).getVisibility());
		// A second tap on the same column reverses the order to Moe, Ray, Lee. It shows the
		// descend arrow and makes the ascend arrow INVISIBLE rather than GONE, so the arrow keeps
		// its space in the layout.
		header.findViewById(R.id.stat_group_header_cell_frame_1).performClick();
		assertEquals(Arrays.asList("Moe", "Ray", "Lee"), names(list));
		assertEquals(View.VISIBLE, header.findViewById(R.id.stat_group_header_cell_column_1_descend).getVisibility());
		assertEquals(View.INVISIBLE, header.findViewById(R.id.stat_group_header_cell_column_1_ascend).getVisibility());

		// In descending order, position 3 is Lee (0 header, 1 Moe, 2 Ray, 3 Lee), whose id extra
		// "9" matches the number shown for Lee on the team screen.
		list.performItemClick(row(list, 3), 3, 3);
		Intent player = shadowOf(roster).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("9", player.getStringExtra(PlayerActivity.EXTRA_ID));
		// The left segment starts a team statistics screen from the roster.
		roster.findViewById(R.id.team_titlebar_segmented_left).performClick();
		assertEquals(TeamStatisticsActivity.class.getName(), shadowOf(roster).getNextStartedActivity().getComponent().getClassName());
	}
}
