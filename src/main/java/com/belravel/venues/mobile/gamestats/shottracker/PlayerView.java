/*
 * Custom layout that inflates a player card and fills its text fields from a ShotTrackerPlayer;
 * the thumbnail is set separately through setPlayerImage.
 */
package com.belravel.venues.mobile.gamestats.shottracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.android.R;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerPlayer;

public class PlayerView extends RelativeLayout
{	
	private ViewFormatter format;
	private ShotTrackerPlayer data;
	
	public PlayerView(Context context) 
	{
		this(context, null);
	}
	
	public PlayerView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		// The inflated layout is added as the only child, so the ids looked up in populate resolve
		// inside it.
		View v = RelativeLayout.inflate(getContext(), R.layout.shot_tracker_player_view, null);
		super.addView(v);
		
		this.format = new ViewFormatter();
		// data is still null here, so this call returns at once; fields appear only after setData.
		populate();
	}
	
	public void setData( ShotTrackerPlayer data )
	{
		this.data = data;
		populate();
	}
	
	public void setPlayerImage( Bitmap b )
	{
		format.formatImageView(this, R.id.tracker_player_view_thumb, b );
	}
	
	private void populate()
	{
		// With no player set, any text shown earlier stays on screen.
		if (data == null) return;
		
		format.formatTextView(this, R.id.tracker_player_view_name, data.name);
		// The number gets a "#" prefix, so "23" shows as "#23".
		format.formatTextView(this, R.id.tracker_player_view_number, "#" + data.number);
		format.formatTextView(this, R.id.tracker_player_view_position, data.position);
		format.formatTextView(this, R.id.tracker_player_view_height, data.height);
		format.formatTextView(this, R.id.tracker_player_view_weight, data.weight);
		format.formatTextView(this, R.id.tracker_player_view_years_pro, data.experience);
		format.formatTextView(this, R.id.tracker_player_view_college, data.college);
		
		super.invalidate();
	}
}
