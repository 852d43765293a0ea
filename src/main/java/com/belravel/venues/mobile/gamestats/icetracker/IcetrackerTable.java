package com.belravel.venues.mobile.gamestats.icetracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.android.R;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.venues.mobile.gamestats.icetracker.data.IcetrackerData;

/**
 * Shots, hits and penalties by period for the away (other) and home (client) team. The OT column
 * shows only when the game went to overtime.
 */
public class IcetrackerTable extends RelativeLayout {

	/** Cells in the order of the counters in populate: per category, periods 1, 2, 3, OT, away then home. */
	private static final int[] CELLS = {
			R.id.icetracker_table_shots_1_away, R.id.icetracker_table_shots_1_home, R.id.icetracker_table_shots_2_away,
			R.id.icetracker_table_shots_2_home, R.id.icetracker_table_shots_3_away, R.id.icetracker_table_shots_3_home,
			R.id.icetracker_table_shots_ot_away, R.id.icetracker_table_shots_ot_home,
			R.id.icetracker_table_hits_1_away, R.id.icetracker_table_hits_1_home, R.id.icetracker_table_hits_2_away,
			R.id.icetracker_table_hits_2_home, R.id.icetracker_table_hits_3_away, R.id.icetracker_table_hits_3_home,
			R.id.icetracker_table_hits_ot_away, R.id.icetracker_table_hits_ot_home,
			R.id.icetracker_table_penalties_1_away, R.id.icetracker_table_penalties_1_home, R.id.icetracker_table_penalties_2_away,
			R.id.icetracker_table_penalties_2_home, R.id.icetracker_table_penalties_3_away, R.id.icetracker_table_penalties_3_home,
			R.id.icetracker_table_penalties_ot_away, R.id.icetracker_table_penalties_ot_home };

	private IcetrackerData data;

	public IcetrackerTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		populate();
	}

	public void setData(IcetrackerData data) {
		this.data = data;
		populate();
	}

	private void populate() {
		// Inflated again on every call, as ShotTrackerTable does.
		super.removeAllViews();
		View v = RelativeLayout.inflate(getContext(), R.layout.icetracker_table, null);
		super.addView(v);

		if (data != null) {
			IcetrackerData d = data;
			int[] counts = { d.shots1A, d.shots1H, d.shots2A, d.shots2H, d.shots3A, d.shots3H, d.shotsOA, d.shotsOH,
					d.hits1A, d.hits1H, d.hits2A, d.hits2H, d.hits3A, d.hits3H, d.hitsOA, d.hitsOH,
					d.penalties1A, d.penalties1H, d.penalties2A, d.penalties2H, d.penalties3A, d.penalties3H, d.penaltiesOA, d.penaltiesOH };
			ViewFormatter format = new ViewFormatter();
			for (int i = 0; i < CELLS.length; i++) {
				format.formatTextView(v, CELLS[i], String.valueOf(counts[i]));
				// Every 7th and 8th cell of a category is an OT cell.
				if (i % 8 >= 6)
					format.setViewVisibility(v, CELLS[i], d.hasOT ? View.VISIBLE : View.GONE);
			}
			format.setViewVisibility(v, R.id.icetracker_table_header_ot, d.hasOT ? View.VISIBLE : View.GONE);
		}
	}
}
