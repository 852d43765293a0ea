/*
 * Shows, for the away (other) and home (client) team, the total of one event type summed over a
 * set of periods, and marks each period switch that is in that set. The three setters store the
 * data, the periods and the type in any order, and each calls populate. Populate redraws
 * everything only once both data and periods are set. It reads the four per-period counts of one
 * side from counts and adds up the selected ones in total.
 */
package com.belravel.venues.mobile.gamestats.icetracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.venues.mobile.gamestats.icetracker.data.IceTrackerEvent;
import com.belravel.venues.mobile.gamestats.icetracker.data.IcetrackerData;

import java.util.Set;

/**
 * Each team's total of the selected event type over the selected periods, with the periods
 * counted marked. Goals count as shots, as in the data.
 */
public class IcetrackerCounter extends LinearLayout {

	/**
	 * One switch per period, looked up by Period ordinal; populate and total both index by
	 * ordinal, so this array and the count arrays must keep the enum's order.
	 */
	private static final int[] PERIOD_SWITCHES = { R.id.icetracker_counter_period_switch_one, R.id.icetracker_counter_period_switch_two,
			R.id.icetracker_counter_period_switch_three, R.id.icetracker_counter_period_switch_ot };

	private IcetrackerData data;
	/**
	 * An empty set gives totals of 0 on both sides and leaves every switch unselected.
	 */
	private Set<IceTrackerEvent.Period> periods;
	/**
	 * May stay null; the label and counts then fall through to shots.
	 */
	private IceTrackerEvent.Type type;

	public IcetrackerCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.icetracker_counter, this);
	}

	public void setData(IcetrackerData data) {
		this.data = data;
		populate();
	}

	public void setSelectedPeriods(Set<IceTrackerEvent.Period> periods) {
		this.periods = periods;
		populate();
	}

	public void setSelectedType(IceTrackerEvent.Type type) {
		this.type = type;
		populate();
	}

	private void populate() {
		// Filled by three setters; the selection may also change before the data has loaded.
		if (data == null || periods == null)
			return;
		String label = type == IceTrackerEvent.Type.HIT ? "HITS" : type == IceTrackerEvent.Type.PENALTY ? "PENALTIES" : "SHOTS";
		setText(R.id.icetracker_counter_team_away, data.otherTeam.triCode);
		setText(R.id.icetracker_counter_team_home, data.clientTeam.triCode);
		setText(R.id.icetracker_counter_selection_away, label);
		setText(R.id.icetracker_counter_selection_home, label);
		// Only the selected periods are summed, e.g. periods {1, OT} with away shots 10, 8, 12, 2
		// shows 12.
		setText(R.id.icetracker_counter_count_away, String.valueOf(total(counts(false))));
		setText(R.id.icetracker_counter_count_home, String.valueOf(total(counts(true))));
		for (IceTrackerEvent.Period period : IceTrackerEvent.Period.values())
			findViewById(PERIOD_SWITCHES[period.ordinal()]).setSelected(periods.contains(period));
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/** Counts of the selected type for periods 1, 2, 3 and OT. */
	private int[] counts(boolean home) {
		IcetrackerData d = data;
		if (type == IceTrackerEvent.Type.HIT)
			return home ? new int[] { d.hits1H, d.hits2H, d.hits3H, d.hitsOH } : new int[] { d.hits1A, d.hits2A, d.hits3A, d.hitsOA };
		if (type == IceTrackerEvent.Type.PENALTY)
			return home ? new int[] { d.penalties1H, d.penalties2H, d.penalties3H, d.penaltiesOH }
					: new int[] { d.penalties1A, d.penalties2A, d.penalties3A, d.penaltiesOA };
		return home ? new int[] { d.shots1H, d.shots2H, d.shots3H, d.shotsOH } : new int[] { d.shots1A, d.shots2A, d.shots3A, d.shotsOA };
	}

	private int total(int[] counts) {
		int total = 0;
		for (IceTrackerEvent.Period period : periods)
			total += counts[period.ordinal()];
		return total;
	}
}
