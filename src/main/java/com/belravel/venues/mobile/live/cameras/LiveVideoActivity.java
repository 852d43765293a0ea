/*
 * Base screen for a game's live video, with subclasses showing either the camera angles or the
 * replays, as reported by getType. Before the superclass onCreate runs, onCreate fills the game id
 * and the highlight data, taking highlights from saved state first and then from the intent. The
 * segmented title bar switches to the other type by replacing this activity with the other screen.
 * writeState copies the highlights and game id into that intent so the new screen can skip
 * reloading.
 */
package com.belravel.venues.mobile.live.cameras;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.venues.mobile.live.cameras.data.CameraData;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.live.highlights.data.HighlightData;

public abstract class LiveVideoActivity extends LoadingActivity {

	public static boolean LIVE_ANGLES_DISABLED = false;
	public static boolean RTSPX_STREAMING = false;
	
	private static final String EXTRA_DATA_CAMERAS = "Live video activity extra camera angles data";
	protected static final String EXTRA_DATA_REPLAYS = "Live video activity extra replays data";
	
	public static final String EXTRA_GAME_ID = "Live video activity extra game id";
	
	protected String gameId;
		
    protected CameraData dataCameras;
    protected HighlightData dataHighlights;
    
    protected static enum LiveVideoActivityType {CAMERAS, REPLAYS};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Game ID
		Intent i = getIntent();
		// A missing extra leaves an empty string, which writeState treats as absent and does not
		// forward.
		if (i.hasExtra(EXTRA_GAME_ID))
			gameId = i.getStringExtra(EXTRA_GAME_ID);
		else gameId = "";
		
		// Data
		if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_REPLAYS)) {
			// Saved state takes priority over the intent, so highlights restored after recreation
			// are not replaced by the intent's original copy; dataCameras is never filled here.
			dataHighlights = (HighlightData) savedInstanceState.getSerializable(EXTRA_DATA_REPLAYS);
		} else if(i.hasExtra(EXTRA_DATA_REPLAYS)) {
			dataHighlights = (HighlightData) i.getSerializableExtra(EXTRA_DATA_REPLAYS);
		}
		
		// The fields are filled first so they are ready if the superclass onCreate consults
		// loadRequired or getLoadingId.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
				
		// Save data
		if (dataHighlights != null) {
			// Only highlights are kept across recreation; camera data is not saved, so a cameras
			// screen loads again.
			outState.putSerializable(EXTRA_DATA_REPLAYS, dataHighlights);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected String getLoadingId() {
		// The game id serves as the loading id, and it is empty when the intent carried none.
		return gameId;
	}

	@Override
	protected boolean loadRequired() {
		// A request is skipped only when the data for this screen's own type is already present,
		// e.g. a REPLAYS screen that received highlights through the intent.
		boolean loadRequired = true;
		switch(getType()) {
			case CAMERAS:
				// Data request not needed if we have data
				if (dataCameras != null)
					loadRequired = false;
				break;
			case REPLAYS:
				// Data request not needed if we have data
				if (dataHighlights != null)
					loadRequired = false;
				break;
		}
		return loadRequired;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate() {
		// Only the CAMERAS type turns auto-update off; REPLAYS keeps it on.
		boolean autoUpdate = true;
		switch(getType()) {
			case CAMERAS:
				autoUpdate = false;
				break;
		}
		return autoUpdate;
	}
	
	/***** TITLEBAR STUFF *****/

    private Button titlebarButtonCameras;
    private Button titlebarButtonReplays;
    
    @Override
    protected void populateTitlebar() {
    	
        View titlebarSegmented = inflate.inflate(R.layout.live_video_activity_titlebar_segmented, null);

        titlebar.setCenterView(titlebarSegmented);
        titlebarButtonCameras = (Button) titlebarSegmented.findViewById(R.id.live_video_activity_titlebar_segmented_cameras);
        if (titlebarButtonCameras != null)
        	titlebarButtonCameras.setOnClickListener(this);
        
        titlebarButtonReplays = (Button) titlebarSegmented.findViewById(R.id.live_video_activity_titlebar_segmented_replays);
        if (titlebarButtonReplays != null) 
        	titlebarButtonReplays.setOnClickListener(this);
        
        // The segment matching this screen's own type starts out selected.
        setSegButtons(getType());
        
        super.populateTitlebar();
    }
    
    /**
     * Selects the button for the given type and deselects the other one.
     */
    private void setSegButtons(LiveVideoActivityType toState) {
    	switch(toState) {
	    	case CAMERAS:
	    		titlebarButtonCameras.setSelected(true);
	    		if (titlebarButtonReplays != null)
	    			titlebarButtonReplays.setSelected(false);
	    		break;
	    	case REPLAYS:
	    		if (titlebarButtonCameras != null)
	    			titlebarButtonCameras.setSelected(false);
	    		if (titlebarButtonReplays != null)
	    			titlebarButtonReplays.setSelected(true);
	    		break;
	    }
    }
    
    @Override
    public void onClick(View v) {
    	// Clicking the segment that is already current matches neither branch, so no navigation
    	// happens.
    	LiveVideoActivityType type = getType();
    	// Switch to the other segment only if it is not the current one
		if (v.equals(titlebarButtonCameras)
				&& type != LiveVideoActivityType.CAMERAS) {
			setSegButtons(LiveVideoActivityType.CAMERAS);
			Intent i = new Intent(this, CameraSelectionActivity.class);
			writeState(i);
			// The new screen takes this one's place on the stack rather than stacking above it,
			// carrying the shared state.
			NavigationManager.replaceTopActivity(this, i);
    	} else if (v.equals(titlebarButtonReplays)
				&& type != LiveVideoActivityType.REPLAYS) {
			setSegButtons(LiveVideoActivityType.REPLAYS);
			Intent i = new Intent(this, HighlightActivity.class);
			writeState(i);
			// Replays reached through the title bar open on the current highlight category.
			i.putExtra("Highlight Activity extra highlight category", HighlightActivity.HighlightCategory.CURRENT);
			NavigationManager.replaceTopActivity(this, i);		
    	}
    	// Runs for every click, including clicks on views other than the segment buttons.
    	super.onClick(v);
    }
	
	/**
	 * Copies the highlights and a non-empty game id into the intent; camera data is not passed on.
	 */
	private void writeState(Intent i) {
		if (dataHighlights != null)
			i.putExtra(EXTRA_DATA_REPLAYS, dataHighlights);
		if (gameId != null && !gameId.equals(""))
			i.putExtra(EXTRA_GAME_ID, gameId);	
	}
	
	/**
	 * Each subclass reports which segment it is, and that value drives loadRequired,
	 * shouldAutoupdate and the title bar selection.
	 */
	protected abstract LiveVideoActivityType getType();
}
