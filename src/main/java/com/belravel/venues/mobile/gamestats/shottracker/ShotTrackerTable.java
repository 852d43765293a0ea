/*
 * Layout that shows a two-row stats table, away team on row 1 and home team on row 2, with
 * free-throw, two-point and three-point columns taken from the teams' table strings.
 */
package com.belravel.venues.mobile.gamestats.shottracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.android.R;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerData;

public class ShotTrackerTable extends RelativeLayout
{
	private ShotTrackerData data;
	
	public ShotTrackerTable(Context context) 
	{
		this(context, null);
	}
	
	public ShotTrackerTable(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public ShotTrackerTable(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		// At construction data is null, so only the empty table layout is inflated.
		populate();
	}
	
	public void setData( ShotTrackerData data )
	{
		this.data = data;
		populate();
	}
	
	private void populate()
	{
		// Each populate discards the previous table and inflates a fresh one, so repeated setData
		// calls never stack copies.
		super.removeAllViews();
		
		View v = RelativeLayout.inflate(getContext(), R.layout.shot_tracker_table, null);
		super.addView(v);
		
		if(data != null)
		{
			ViewFormatter format = new ViewFormatter();
			
			format.formatTextView(v, R.id.tracker_table_team_row1, "" + data.awayTeam.name );
			format.formatTextView(v, R.id.tracker_table_team_row2, "" + data.homeTeam.name );
			
			// Columns go free throws, two-point, three-point; the values are the attribute strings
			// each team read from its XML, not counts computed from shots.
			format.formatTextView(v, R.id.tracker_table_stat_row1_col1, "" + data.awayTeam.foul_table );
			format.formatTextView(v, R.id.tracker_table_stat_row1_col2, "" + data.awayTeam.two_table );
			format.formatTextView(v, R.id.tracker_table_stat_row1_col3, "" + data.awayTeam.three_table );
			
			format.formatTextView(v, R.id.tracker_table_stat_row2_col1, "" + data.homeTeam.foul_table );
			format.formatTextView(v, R.id.tracker_table_stat_row2_col2, "" + data.homeTeam.two_table );
			format.formatTextView(v, R.id.tracker_table_stat_row2_col3, "" + data.homeTeam.three_table );
			
			super.invalidate();
		}
	}
}
