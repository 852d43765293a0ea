/*
 * Shows keepsake thumbnails two per row and returns the one the user taps to the calling activity.
 * onCreate reads the list from the intent and builds the rows, recording which view shows which
 * keepsake in two maps. Image downloads then fill the thumbnails through one map, while clicks are
 * resolved through the other. A tap sets RESULT_OK with the chosen keepsake and pops this screen
 * through the navigation manager.
 */
package com.belravel.venues.mobile.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;

public class KeepsakePickActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener {

	/**
	 * The caller supplies the keepsake list under the first key, and the result intent carries the
	 * chosen keepsake under the second.
	 */
	public static final String EXTRA_KEEPSAKE_DATA= "Keepsake Pick Activity extra keepsake data";
	public static final String EXTRA_SELECTED_KEEPSAKE= "Keepsake Pick Activity extra selected keepsake";
	
	private ArrayList<Keepsake> keepsakes;
	
	private LinearLayout frame;

	private boolean paused;
	private boolean resumed;

	private HashMap<Keepsake, ImageView> thumbMap = new HashMap<Keepsake, ImageView>();
	private HashMap<View, Keepsake> buttonMap = new HashMap<View, Keepsake>();
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list must be set before populate runs below; the unchecked cast relies on the caller
		// having put an ArrayList of Keepsake under this key.
		this.keepsakes = (ArrayList<Keepsake>) this.getIntent().getSerializableExtra(EXTRA_KEEPSAKE_DATA);
		super.onCreate(savedInstanceState);
		populate();
	}
	
	/* Lifecycle */
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		paused = true;
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		titlebar.setCenterTitle("Pick Your Keepsake");
		
		titlebar.hideAllLeftViews();
	}
	
	private void populate() {

		/* Set layout */
		this.setContentView(R.layout.keepsake_pick_activity);
		frame = (LinearLayout) this.findViewById(R.id.keepsake_pick_activity_frame);
		
		/* Add Keepsake selection rows */
		for (int i = 0; i < keepsakes.size(); i+=2) {
			
			View row = inflate.inflate(R.layout.keepsake_selection_row, null);
			frame.addView(row);
			
			/* Left button */
			Keepsake left = keepsakes.get(i);
			ImageView left_button = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_left);
			thumbMap.put(left, left_button);
			left_button.setOnClickListener(this);
			buttonMap.put(left_button, left);
			
			/* Right button, if present */
			if ((i + 1) < keepsakes.size()) {
				Keepsake right = keepsakes.get(i+1);
				ImageView right_button = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_right);
				thumbMap.put(right, right_button);
				right_button.setOnClickListener(this);
				buttonMap.put(right_button, right);
			}
		}
		
		/* Fetch thumbnails */
		for (Keepsake k : this.keepsakes)
			ImageCache.retreiveImage(mainHandler, k.preview_url, this, k);
	}

	/* ImageCacheListener */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object object) {
		
		Keepsake k = (Keepsake) object;
		if (thumbMap != null) {
			ImageView thumb = thumbMap.get(k);
			if(image!=null) {
				format.formatImageView(thumb, image);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only thumbnails registered in populate pick a keepsake; the result is set before popping
		// so the caller receives it.
		if (buttonMap.containsKey(v)) {
			Keepsake k = buttonMap.get(v);
			Intent i = new Intent();
			i.putExtra(EXTRA_SELECTED_KEEPSAKE, k);
			super.setResult(Activity.RESULT_OK, i);
			NavigationManager.popActivity();
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_keepsake_select;
	}
}
