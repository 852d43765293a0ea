package com.belravel.common.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.standings.data.Division;
import com.belravel.venues.mobile.standings.data.Standing;
import com.facebook.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatGroupHeaderCellTest {

	private Context context;

	/** Sets the cell statics as the app's Config does, by the resource names it uses. */
	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StatGroupHeaderCell.RES_LAYOUT = R.layout.stats_group_header_cell;
		StatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		SortableStatGroupHeaderCell.RES_LAYOUT_SORT = R.layout.stats_group_header_cell_sort;
		for (int i = 0; i < 8; i++) {
			for (String size : i < 6 ? SIZES : new String[0]) {
				set(StatGroupHeaderCell.class, "RES_ID_COL_" + i + "_" + size.substring(0, 1).toUpperCase(), "stat_group_header_cell_column_" + i + "_" + size);
			}
			set(SortableStatGroupHeaderCell.class, "RES_ID_COL_" + i + "_ASC", "stat_group_header_cell_column_" + i + "_ascend");
			set(SortableStatGroupHeaderCell.class, "RES_ID_COL_" + i + "_DES", "stat_group_header_cell_column_" + i + "_descend");
			set(SortableStatGroupHeaderCell.class, "RES_ID_FRAME_" + i, "stat_group_header_cell_frame_" + i);
		}
	}

	private static final String[] SIZES = { "large", "medium", "small" };

	private static void set(Class<?> cell, String field, String idName) throws Exception {
		cell.getField(field).setInt(null, id(idName));
	}

	private static int id(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(name, e);
		}
	}

	/** The labels of the columns shown, from the large, medium or small view of each slot. */
	private static ArrayList<String> shown(View cell) {
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			for (String size : SIZES) {
				TextView view = (TextView) cell.findViewById(id("stat_group_header_cell_column_" + i + "_" + size));
				if (view.getVisibility() == View.VISIBLE) {
					labels.add(view.getText().toString());
				}
			}
		}
		return labels;
	}

	@Test
	public void columnButtonCyclesTheColumnGroups() {
		Division division = new Division(NodeFactory.nodeFromBytes(("<StatsSection Heading=\"East\">"
				+ "<StatsGroup><Column>W</Column><Column>L</Column></StatsGroup>"
				+ "<StatsGroup><Column>PCT</Column><Column>GB</Column><Column>L10</Column><Column>STRK</Column></StatsGroup>"
				+ "</StatsSection>").getBytes()));
		final StatGroupHeaderCell cell = new StatGroupHeaderCell(context);
		// As the standings screen does: advance the tapped section, then redraw its header.
		cell.listener = new StatGroupHeaderCell.StatsGroupHeaderCellListener() {
			public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell c, Object item) {
				Division d = (Division) item;
				d.incrementColumn();
				c.populateColumns(d.currentColumn().columns, d.column, d.size(), false);
			}
		};
		cell.object = division;
		cell.populateColumns(division.currentColumn().columns, division.column, division.size(), false);
		assertEquals(Arrays.asList("W", "L"), shown(cell));
		assertEquals(View.VISIBLE, cell.columnButton.getVisibility());

		cell.columnButton.performClick();
		assertEquals(Arrays.asList("PCT", "GB", "L10", "STRK"), shown(cell));
		cell.columnButton.performClick();
		assertEquals(Arrays.asList("W", "L"), shown(cell));
	}

	@Test
	public void sortableHeaderSortsAscendingThenDescending() {
		ArrayList<Standing> rows = new ArrayList<Standing>();
		for (String points : new String[] { "10", "-", "2" }) {
			rows.add(new Standing(NodeFactory.nodeFromBytes(("<Standing Team=\"T" + points + "\" ConfRank=\"1\">"
					+ "<StatsGroup><Column>x</Column><Column>" + points + "</Column></StatsGroup></Standing>").getBytes())));
		}
		final int[] sorted = new int[1];
		SortableStatGroupHeaderCell header = new SortableStatGroupHeaderCell(context);
		header.rows = rows;
		header.sortListener = new SortableStatGroupHeaderCell.SortListener() {
			public void onSorted(SortableStatGroupHeaderCell cell) {
				sorted[0]++;
			}
		};
		header.populateColumns(new ArrayList<String>(Arrays.asList("GP", "PTS")), 0, 1, false);
		View frame = header.findViewById(R.id.stat_group_header_cell_frame_1);

		frame.performClick();
		assertEquals(Arrays.asList("T2", "T10", "T-"), teams(rows));
		assertEquals(View.VISIBLE, header.findViewById(R.id.stat_group_header_cell_column_1_ascend).getVisibility());
		frame.performClick();
		assertEquals(Arrays.asList("T-", "T10", "T2"), teams(rows));
		assertEquals(View.VISIBLE, header.findViewById(R.id.stat_group_header_cell_column_1_descend).getVisibility());
		assertEquals(View.INVISIBLE, header.findViewById(R.id.stat_group_header_cell_column_1_ascend).getVisibility());
		assertEquals(2, sorted[0]);
	}

	private static ArrayList<String> teams(ArrayList<Standing> rows) {
		ArrayList<String> teams = new ArrayList<String>();
		for (Standing s : rows) {
			teams.add(s.team);
		}
		return teams;
	}
}
