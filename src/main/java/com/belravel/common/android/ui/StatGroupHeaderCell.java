package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The header row of a stat table: a heading, the labels of the column group shown, and a button
 * that moves to the next group. The button only tells the listener, with the cell's object; the
 * listener advances the group and redraws the list.
 */
public class StatGroupHeaderCell extends FrameLayout implements View.OnClickListener {

	/**
	 * Told when the column button of a header is tapped.
	 */
	public interface StatsGroupHeaderCellListener {
		void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item);
	}

	public static int RES_LAYOUT;
	public static int RES_ID_COLUMN_BUTTON;
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_ID_HEADER;
	public static int RES_ID_PRE_HEADER;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S;
	public static int RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S;
	public static int RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S;
	public static int RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S;
	public static int RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S;
	public static int RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public View row_view;
	public TextView header;
	public View columnButton;
	public StatsGroupHeaderCellListener listener;
	public Object object;
	private final View[] columnViews;

	public StatGroupHeaderCell(Context context) {
		this(context, RES_LAYOUT);
	}

	protected StatGroupHeaderCell(Context context, int layout) {
		super(context);
		row_view = LayoutInflater.from(context).inflate(layout, this, false);
		addView(row_view);
		header = (TextView) findViewById(RES_ID_HEADER);
		columnButton = findViewById(RES_ID_COLUMN_BUTTON);
		columnButton.setOnClickListener(this);
		columnViews = findViews(this, new int[] {
				RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
				RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
				RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S });
	}

	/**
	 * Shows the labels of the current group. The button shows when there is more than one group,
	 * pointing back on the last one, where the next tap wraps to the first; otherwise it keeps its
	 * room only when the rows below have a caret.
	 */
	public void populateColumns(ArrayList<String> columns, int currentColumn, int columnCount, boolean clickable) {
		fillColumns(columnViews, columns);
		columnButton.setVisibility(columnCount > 1 ? View.VISIBLE : clickable ? View.INVISIBLE : View.GONE);
		columnButton.setBackgroundResource(currentColumn == columnCount - 1 ? RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD : RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD);
	}

	public void onClick(View v) {
		listener.onStatsGroupHeaderCellClicked(this, object);
	}

	static View[] findViews(View root, int[] ids) {
		View[] views = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = root.findViewById(ids[i]);
		}
		return views;
	}

	/**
	 * Writes the cells into the six column slots (large, medium and small views each): large for
	 * up to three cells, medium for four, small for more. Unused views are hidden.
	 */
	static void fillColumns(View[] views, ArrayList<String> columns) {
		int n = columns.size();
		int size = n <= 3 ? 0 : n == 4 ? 1 : 2;
		for (int i = 0; i < views.length; i++) {
			boolean shown = i / 3 < n && i % 3 == size;
			views[i].setVisibility(shown ? View.VISIBLE : View.GONE);
			if (shown) {
				((TextView) views[i]).setText(columns.get(i / 3));
			}
		}
	}
}
