/*
 * Opens the standings screen from the LEAGUE or STANDINGS menu entry on the stats feeds. rows()
 * flattens the list into one word per row, so the order of a whole view is checked at once. The
 * first test checks the division view: its headings, team order, single column, name fonts and
 * hidden rank numbers. The second switches to the conference view and checks ranking across
 * divisions, the separator after the eighth team, rank numbers, and the header's column cycling
 * and its reset when the view changes.
 */
package com.belravel.venues.mobile.standings;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.statistics.StatRows.columns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.util.FontService;
import com.belravel.venues.mobile.statistics.StatRows;
import com.facebook.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu's STANDINGS (or LEAGUE) entry opens the standings by division, then by conference. */
@RunWith(RobolectricTestRunner.class)
public class StandingsActivityTest {

	/** Each row as a word: a header's heading, a team's name, "-" for the separator. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = row(list, i);
			// Any row that is neither a header nor a stat cell is recorded as "-", which is how
			// the separator shows.
			rows.add(row instanceof StatGroupHeaderCell ? ((StatGroupHeaderCell) row).header.getText().toString()
					: row instanceof StatGroupStatCell ? ((StatGroupStatCell) row).name.getText().toString() : "-");
		}
		return rows;
	}

	@Test
	public void showsDivisionsWithTeamsInConferenceRankOrder() throws Exception {
		StandingsActivity standings = StatRows.open(NavigationMenuEntry.Type.LEAGUE, StandingsActivity.class);
		ViewGroup title = (ViewGroup) standings.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER);
		assertEquals("Basketball Standings", ((TextView) title.getChildAt(0)).getText().toString());
		ListView list = (ListView) standings.findViewById(R.id.standings_activity_list);
		assertTrue(standings.findViewById(R.id.standings_activity_button_div).isSelected());
		// The teams inside each division follow conference rank: Atlantic's T1, T2, T5, T7, T9
		// keep the order they have in the conference list.
		assertEquals(Arrays.asList("Atlantic", "T1", "T2", "T5", "T7", "T9", "Central", "T3", "T4", "T6", "T8", "Pacific", "W1"), rows(list));
		// The division view starts on a single column, W; T1's row shows 45 in it.
		assertEquals(Arrays.asList("W"), columns(row(list, 0), "header"));
		StatGroupStatCell client = (StatGroupStatCell) row(list, 1);
		assertEquals(Arrays.asList("45"), columns(client, "stat"));
		// The first team row's name is bold and the second's is regular.
		assertEquals(FontService.primaryBold(), client.name.getTypeface());
		assertEquals(FontService.primaryRegular(), ((StatGroupStatCell) row(list, 2)).name.getTypeface());
		// Rank numbers are hidden in the division view and shown in the conference view.
		assertEquals(View.INVISIBLE, client.number.getVisibility());
	}

	/**
	 * The conference view ranks the teams of all its divisions, with a separator after the eighth;
	 * its header cycles the conference's columns, and switching views puts them back to the first.
	 */
	@Test
	public void conferenceViewRanksAcrossDivisionsWithSeparatorAfterEighth() throws Exception {
		StandingsActivity standings = StatRows.open(NavigationMenuEntry.Type.STANDINGS, StandingsActivity.class);
		ListView list = (ListView) standings.findViewById(R.id.standings_activity_list);
		standings.findViewById(R.id.standings_activity_button_conf).performClick();
		// East lists its eight teams, then the separator, then T9; West follows with its own
		// heading.
		assertEquals(Arrays.asList("East", "T1", "T2", "T3", "T4", "T5", "T6", "T7", "T8", "-", "T9", "West", "W1"), rows(list));
		StatGroupStatCell third = (StatGroupStatCell) row(list, 3);
		assertEquals(View.VISIBLE, third.number.getVisibility());
		// Row 3 is T3, showing rank "3".
		assertEquals("3", third.number.getText().toString());

		((StatGroupHeaderCell) row(list, 0)).columnButton.performClick();
		assertEquals(Arrays.asList("PCT"), columns(row(list, 0), "header"));
		assertEquals(Arrays.asList(".300"), columns(row(list, 10), "stat"));
		// Going back to the division view resets the columns to the first group: row 5 is T9
		// (Atlantic, T1, T2, T5, T7, T9) and shows its W value, 20.
		standings.findViewById(R.id.standings_activity_button_div).performClick();
		assertEquals(Arrays.asList("20"), columns(row(list, 5), "stat"));
	}
}
