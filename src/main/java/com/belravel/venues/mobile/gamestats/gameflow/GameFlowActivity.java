/*
 * Loads a game's flow data, then shows the flow graph, the cursor view laid over it and a
 * home/away score panel. The data and the selected point are kept in the retain map across
 * configuration changes, so a rotation skips the reload and leaves the cursor where it was.
 * populate relies on the views found and hidden in populateViews, fills them from dataFlow and
 * then reveals them. Drags and taps anywhere in the activity pass through a GestureDetector and
 * move the cursor to the data point nearest the touch, while a tap inside the play bubble hides it
 * until the next drag.
 */
package com.belravel.venues.mobile.gamestats.gameflow;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.venues.mobile.gamestats.gameflow.data.Point;

import java.util.HashMap;

/**
 * The Activity for displaying the Game Flow Graph
 * 
 * Provides dismissable bubbles for each play and the score
 * These are implemented in the CursorView
 */
public class GameFlowActivity extends LandscapeEligibleLoadingActivity {

	/**
	 * game flow activity game id
	 */
	public static final String EXTRA_GAME_ID = "game flow activity game id";
	
	/**
	 * game flow activity save flow data orientation change
	 */
	public static final String RETAIN_CONFIG_DATA_KEY = "game flow activity save flow data orientation change";
	
	/**
	 * game flow activity save play bubble position
	 */
	public static final String RETAIN_CONFIG_CURRENT_POS_KEY = "game flow activity save play bubble position";
	
	private String gameId;

	/**
	 * null means the cursor follows the latest point; otherwise it holds the point the user
	 * picked.
	 */
	private Point currentPoint;
	
	private GameFlowView flowView;
	private CursorView cursorView;
	private GestureDetector detector;
	private HorizontalDragListener drag_listener;

	private TextView away_name;
	private TextView away_score;
	private TextView home_name;
	private TextView home_score;
	private View scoreView;
	private View awayView;
	private View homeView;

	private GameFlowData dataFlow;

	private int colorClient;
	private int colorOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so getLoadingId already returns it if the base class
		// asks during creation.
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void retrieveConfigInfo(HashMap<String, Object> retainMap){
		super.retrieveConfigInfo(retainMap);
		if(retainMap != null) {
			// A missing entry leaves the field null: a null dataFlow makes loadRequired true, and
			// a null currentPoint falls back to the latest point in populate.
			dataFlow = (GameFlowData) retainMap.get(RETAIN_CONFIG_DATA_KEY);
			currentPoint = (Point) retainMap.get(RETAIN_CONFIG_CURRENT_POS_KEY);
		}
	}
	
	@Override
	protected void saveConfigInfo(HashMap<String, Object> retainMap){
		super.saveConfigInfo(retainMap);
		if(dataFlow != null) {
			retainMap.put(RETAIN_CONFIG_DATA_KEY, dataFlow);
		}
		if(currentPoint != null){
			retainMap.put(RETAIN_CONFIG_CURRENT_POS_KEY, currentPoint);
		}
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_FLOW;
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.team_stats;
	}

	@Override
	protected void loadWithNode(Node node) {
		dataFlow = new GameFlowData(node);
		
	}

	@Override
	protected boolean loadRequired() {
		// A dataFlow restored by retrieveConfigInfo skips loading after a rotation.
		return dataFlow == null;
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected void populateTitlebar() {
		if (titlebar != null)
			super.populateTitlebar();
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.game_flow_activity);
		flowView = (GameFlowView)findViewById(R.id.game_flow_view);
		flowView.setVisibility(View.INVISIBLE);
		cursorView = (CursorView)findViewById(R.id.game_flow_cursor_view);
		cursorView.setVisibility(View.INVISIBLE);
		// Lets the flow view push its plottable width to the cursor on each size change.
		flowView.setCursor(cursorView);
		scoreView = findViewById(R.id.game_flow_score);
		scoreView.setVisibility(View.INVISIBLE);
		homeView = scoreView.findViewById(R.id.game_flow_score_home_team);
		home_name = (TextView)scoreView.findViewById(R.id.game_flow_score_home_team_name);
		home_score = (TextView)scoreView.findViewById(R.id.game_flow_score_home_team_score);
		awayView = scoreView.findViewById(R.id.game_flow_score_away_team);
		away_name = (TextView)scoreView.findViewById(R.id.game_flow_score_away_team_name);
		away_score = (TextView)scoreView.findViewById(R.id.game_flow_score_away_team_score);
		colorClient = getResources().getColor(R.color.client_team_major);
		colorOther = Color.BLACK;

		drag_listener = new HorizontalDragListener();
		detector = new GestureDetector(this, drag_listener);
		// With long press on, GestureDetector stops reporting scrolls once a press is held still;
		// turning it off keeps a slow drag moving the cursor.
		detector.setIsLongpressEnabled(false);
	}

	@Override
	protected void populate() {
		if (titlebar != null)
			titlebar.setCenterTitleAndWidth(dataFlow.title,Titlebar.LABEL_WIDTH_ONE_BUTTON);

		flowView.setTeamColors(colorClient, colorOther);
		flowView.setData(dataFlow);
		// Before the first layout this width is 0; GameFlowView.onSizeChanged later sends the real
		// width through the link set in populateViews.
		cursorView.setXBound(flowView.getPlottableWidth());
		cursorView.setCurrentPoint(currentPoint != null ? currentPoint : dataFlow.getLatestPoint());

		// The client team's panel takes colorClient, matching its line in GameFlowView.
		homeView.setBackgroundColor(dataFlow.client_is_home ? colorClient : colorOther);
		awayView.setBackgroundColor(dataFlow.client_is_home ? colorOther : colorClient);
		home_name.setText(dataFlow.home_team);
		away_name.setText(dataFlow.away_team);
		home_score.setText(dataFlow.home_score);
		away_score.setText(dataFlow.away_score);
			
		flowView.setVisibility(View.VISIBLE);
		scoreView.setVisibility(View.VISIBLE);
		cursorView.setVisibility(View.VISIBLE);
		
	}

	@Override 
	public boolean dispatchTouchEvent(MotionEvent e){
		DLog.v("onTouchEvent() in Game Flow");
		// Every touch goes to the gesture detector first, then on to the child views through super.
		if (!detector.onTouchEvent(e)){			
			switch (e.getAction()){
			case MotionEvent.ACTION_POINTER_UP:
				break;
			}
			return super.dispatchTouchEvent(e);
		}
		else{
			// Children still receive the event, but the activity reports it handled.
			super.dispatchTouchEvent(e);
			return true;
		}

	}

	private class HorizontalDragListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
			// Brings the cursor back after a tap on the bubble hid it.
			if (cursorView.getVisibility() == View.INVISIBLE) cursorView.setVisibility(View.VISIBLE);
			// Touch x over the plottable width gives a fraction of the game: with width 760, a
			// drag at x 380 asks for the point nearest 0.5.
			Point p = findClosestPoint(e2.getX() / flowView.getPlottableWidth());
			if(dataFlow != null) {
				// Storing null for the latest point makes a restored screen keep following the
				// newest play.
				if(dataFlow.isLatestPoint(p)) {
					currentPoint = null;
				} else {
					currentPoint = p;
				}
			}
			cursorView.setCurrentPoint(p);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on the bubble dismisses the cursor and bubble; any other tap moves the cursor
			// like a drag.
			if(cursorView.withinPlayBubbleRegion(e.getX(), e.getY())) {
				cursorView.setVisibility(View.INVISIBLE);
			} else {
				Point p = findClosestPoint(e.getX() / flowView.getPlottableWidth());
				if(dataFlow != null) {
					if(dataFlow.isLatestPoint(p)) {
						currentPoint = null;
					} else {
						currentPoint = p;
					}
				}
				cursorView.setCurrentPoint(p);
			}
			return true;
		}

	}

	private Point findClosestPoint(float x){
		return dataFlow.getClosestPoint(x);
	}
	
	@Override 
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_gt_game_flow;
	}
	
	@Override 
	protected String getAnalyticsMinorString(){
		return gameId;
	}

}
