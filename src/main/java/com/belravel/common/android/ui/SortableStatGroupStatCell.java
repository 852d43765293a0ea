/*
 * Lines up a value row with a sortable header. It looks up the row's eight column frames, and on
 * each populate it shows as many frames as there are values, as the header does.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * A value row under a SortableStatGroupHeaderCell: its column frames line up with the header's
 * sortable columns.
 */
public class SortableStatGroupStatCell extends StatGroupStatCell {

	public static int RES_LAYOUT_SORT;
	public static int RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3;
	public static int RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7;

	private final View[] frames;

	public SortableStatGroupStatCell(Context context) {
		super(context, RES_LAYOUT_SORT);
		frames = StatGroupHeaderCell.findViews(this, new int[] { RES_ID_FRAME_0, RES_ID_FRAME_1,
				RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7 });
	}

	@Override
	public void populateColumns(ArrayList<String> columns, int columnCount, boolean clickable) {
		super.populateColumns(columns, columnCount, clickable);
		// Uses the same rule as the header, so both rows hide the same frames.
		SortableStatGroupHeaderCell.showFrames(frames, columns.size());
	}
}
