package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.util.StatsGroups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * A stat header whose columns sort the rows below it. Tapping a column sorts the rows by it,
 * ascending first; tapping the same column again reverses the order. An arrow marks the sorted
 * column and its direction, and the sort listener is told so the list can be redrawn.
 */
public class SortableStatGroupHeaderCell extends StatGroupHeaderCell {

	/**
	 * Told after a tap on a column has sorted the rows.
	 */
	public interface SortListener {
		void onSorted(SortableStatGroupHeaderCell cell);
	}

	public static int RES_LAYOUT_SORT;
	public static int RES_ID_COL_0_ASC, RES_ID_COL_0_DES, RES_ID_COL_1_ASC, RES_ID_COL_1_DES;
	public static int RES_ID_COL_2_ASC, RES_ID_COL_2_DES, RES_ID_COL_3_ASC, RES_ID_COL_3_DES;
	public static int RES_ID_COL_4_ASC, RES_ID_COL_4_DES, RES_ID_COL_5_ASC, RES_ID_COL_5_DES;
	public static int RES_ID_COL_6_ASC, RES_ID_COL_6_DES, RES_ID_COL_7_ASC, RES_ID_COL_7_DES;
	public static int RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3;
	public static int RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7;

	/** The rows sorted by a tap, each with its column groups in step with this header's. */
	public ArrayList<? extends StatsGroups> rows;
	public SortListener sortListener;
	/** The sorted column of the current group, or -1 before the first tap. */
	private int sortColumn = -1;
	private boolean ascending;
	private final View[] frames;
	private final View[] arrows;

	public SortableStatGroupHeaderCell(Context context) {
		super(context, RES_LAYOUT_SORT);
		int[] frameIds = { RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3,
				RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7 };
		int[] arrowIds = { RES_ID_COL_0_ASC, RES_ID_COL_0_DES, RES_ID_COL_1_ASC, RES_ID_COL_1_DES,
				RES_ID_COL_2_ASC, RES_ID_COL_2_DES, RES_ID_COL_3_ASC, RES_ID_COL_3_DES,
				RES_ID_COL_4_ASC, RES_ID_COL_4_DES, RES_ID_COL_5_ASC, RES_ID_COL_5_DES,
				RES_ID_COL_6_ASC, RES_ID_COL_6_DES, RES_ID_COL_7_ASC, RES_ID_COL_7_DES };
		frames = findViews(this, frameIds);
		for (View frame : frames) {
			frame.setOnClickListener(this);
		}
		arrows = findViews(this, arrowIds);
		showArrows();
	}

	@Override
	public void populateColumns(ArrayList<String> columns, int currentColumn, int columnCount, boolean clickable) {
		super.populateColumns(columns, currentColumn, columnCount, clickable);
		showFrames(frames, columns.size());
	}

	@Override
	public void onClick(View v) {
		int column = Arrays.asList(frames).indexOf(v);
		if (column < 0) {
			super.onClick(v);
			return;
		}
		ascending = column != sortColumn || !ascending;
		sortColumn = column;
		Collections.sort(rows, new Comparator<StatsGroups>() {
			public int compare(StatsGroups a, StatsGroups b) {
				int order = compareValues(a.currentColumn().columns.get(sortColumn), b.currentColumn().columns.get(sortColumn));
				return ascending ? order : -order;
			}
		});
		showArrows();
		sortListener.onSorted(this);
	}

	/**
	 * Shows the frames of the first count columns and hides the rest.
	 */
	static void showFrames(View[] frames, int count) {
		for (int i = 0; i < frames.length; i++) {
			frames[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
		}
	}

	private void showArrows() {
		for (int i = 0; i < arrows.length; i++) {
			boolean shown = i / 2 == sortColumn && (i % 2 == 0) == ascending;
			arrows[i].setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Numbers compare by value, anything else as text after the numbers.
	 */
	private static int compareValues(String a, String b) {
		Double x = number(a);
		Double y = number(b);
		if (x != null && y != null) {
			return x.compareTo(y);
		}
		if (x != null || y != null) {
			return x != null ? -1 : 1;
		}
		return a.compareTo(b);
	}

	private static Double number(String value) {
		try {
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
