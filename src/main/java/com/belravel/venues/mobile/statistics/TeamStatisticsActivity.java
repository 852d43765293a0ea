/*
 * Shows team statistics as a list built from a loaded XML node. loadWithNode parses the node into
 * StatisticsData, and populateViews sets up the ListView and adapter. populate then flattens the
 * data into a team row followed by each section and its players. Tapping a player opens
 * PlayerActivity with the player's id, and the right titlebar segment replaces this screen with
 * SortableRosterActivity. Tapping a section header advances the column of the section and of each
 * of its players, then redraws the list.
 */
package com.belravel.venues.mobile.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.roster.SortableRosterActivity;
import com.belravel.venues.mobile.statistics.data.StatisticsData;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;
import com.belravel.venues.mobile.statistics.list.StatisticsAdapter;
import com.belravel.venues.mobile.statistics.list.StatisticsRow;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;

public class TeamStatisticsActivity extends LoadingActivity implements AdapterView.OnItemClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener {

	private StatisticsData dataRoster;
	private StatisticsAdapter listAdapter;
	
	private View titlebarButtonLeft;
	private View titlebarButtonRight;
	
	private ListView list;
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_ROSTER;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.team_stats;
	}

	@Override
	protected void loadWithNode(Node node) {
		DLog.v("Calling loadwithnode in RosterActivity");
		dataRoster = new StatisticsData(node);
	}

	@Override
	protected boolean loadRequired() {
		// A load is requested only while no data has been parsed yet.
		return dataRoster == null;
	}
	
	@Override
	protected void populateTitlebar() {
		
		// The segmented control fills the titlebar's center, and both segments route clicks to
		// this activity's onClick; the left segment starts selected.
		View titlebar_segmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
		titlebar.setCenterView(titlebar_segmented);
		
		titlebarButtonLeft = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_left);
		titlebarButtonLeft.setOnClickListener(this);
		titlebarButtonRight = titlebar_segmented.findViewById(R.id.team_titlebar_segmented_right);
		titlebarButtonRight.setOnClickListener(this);
		
		setSegButtons(Titlebar.Position.LEFT);
		
		super.populateTitlebar();
	}
	
	private void setSegButtons(Titlebar.Position p){
		
		switch (p){
		case LEFT:
			titlebarButtonLeft.setSelected(true);
			titlebarButtonRight.setSelected(false);
			break;
		// CENTER clears both segments.
		case CENTER:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonRight.setSelected(false);
			break;
		case RIGHT:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonRight.setSelected(true);
			break;
		}
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		// This activity is both context and header listener, and rowsAreClickable always returns
		// true, so player rows are enabled.
		listAdapter = new StatisticsAdapter(this, this, rowsAreClickable());
		
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate() {
		ArrayList<StatisticsRow> items = new ArrayList<StatisticsRow>();
		
		// The team row comes first, then each section's header row followed by its player rows;
		// for example, two sections of three players give 1 + 2 + 6 = 9 rows.
		items.add(new StatisticsRow(dataRoster.team));
		
		for (StatisticsSection s : dataRoster.sections){
			items.add(new StatisticsRow(s));
			
			for (StatisticsPlayer p : s.players){
				items.add(new StatisticsRow(p));
			}
		}
		
		listAdapter.setItems(items);
		// Redraws the visible rows so they show the new items.
		list.invalidateViews();
	}

	private boolean rowsAreClickable(){
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Only the right segment is handled here; other clicks, including the left segment, just
		// reach super.onClick.
		if (v.equals(titlebarButtonRight)){
			setSegButtons(Titlebar.Position.RIGHT);
			
			Intent i = new Intent(this, SortableRosterActivity.class);
			// The roster screen goes through NavigationManager.replaceTopActivity instead of
			// startActivity.
			NavigationManager.replaceTopActivity(this, i);
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		StatisticsRow row = listAdapter.itemAtIndex(position);
		
		// Only Player rows react; tapping the team or section rows does nothing.
		switch (row.type){
		case Player:
			Intent i = new Intent(this, PlayerActivity.class);
			// The player id is stored under this literal key string, so any reader of the intent
			// must use the same key.
			i.putExtra("Player activity extra player id", row.player.id);
			super.startActivity(i);
			break;
		}
		
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_roster;
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object) {
		
		StatisticsSection section = (StatisticsSection)object;
		
		// The section and every one of its players advance together, so the header labels and the
		// player values stay on the same column; the redraw then shows the change.
		section.incrementColumn();
		
		for (StatisticsPlayer player : section.players){
			player.incrementColumn();
		}
		
		list.invalidateViews();
	}
}
