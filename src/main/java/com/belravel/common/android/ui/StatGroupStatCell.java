package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A value row of a stat table: name, number, team and year texts, the values of the column group
 * shown, and a caret when the row can be tapped.
 */
public class StatGroupStatCell extends FrameLayout {

	public static int RES_LAYOUT;
	public static int RES_ID_CARET;
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_ID_NAME;
	public static int RES_ID_NUMBER;
	public static int RES_ID_YEAR;
	public static int RES_ID_DATE;
	public static int RES_ID_TEAM;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S;
	public static int RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S;
	public static int RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S;
	public static int RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S;
	public static int RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S;
	public static int RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public View row_view;
	public TextView name;
	public TextView number;
	public TextView team;
	public TextView year;
	private final View caret;
	private final View[] columnViews;

	public StatGroupStatCell(Context context) {
		this(context, RES_LAYOUT);
	}

	protected StatGroupStatCell(Context context, int layout) {
		super(context);
		row_view = LayoutInflater.from(context).inflate(layout, this, false);
		addView(row_view);
		name = (TextView) findViewById(RES_ID_NAME);
		number = (TextView) findViewById(RES_ID_NUMBER);
		team = (TextView) findViewById(RES_ID_TEAM);
		year = (TextView) findViewById(RES_ID_YEAR);
		caret = findViewById(RES_ID_CARET);
		columnViews = StatGroupHeaderCell.findViews(this, new int[] {
				RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S, RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S,
				RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S, RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S,
				RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S, RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S });
	}

	/**
	 * Shows the values of the current group. The caret shows on clickable rows; otherwise it keeps
	 * its room when the header above has a column button (more than one group).
	 */
	public void populateColumns(ArrayList<String> columns, int columnCount, boolean clickable) {
		StatGroupHeaderCell.fillColumns(columnViews, columns);
		caret.setVisibility(clickable ? View.VISIBLE : columnCount > 1 ? View.INVISIBLE : View.GONE);
	}
}
