/*
 * Shows conference standings in one list that switches between a division layout and a conference
 * layout using two segment buttons. The parsed StandingsData is kept in a field, and a load is
 * requested only while that field is null. populateViews builds the list and the hidden buttons.
 * populate then shows the buttons, builds both row lists and selects a view. Switching views swaps
 * the adapter's items and resets every stat column to 0, while a header cell click advances the
 * column of that group and its teams.
 */
package com.belravel.venues.mobile.standings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.standings.data.Conference;
import com.belravel.venues.mobile.standings.data.Division;
import com.belravel.venues.mobile.standings.data.Standing;
import com.belravel.venues.mobile.standings.data.StandingsData;
import com.belravel.venues.mobile.standings.list.StandingAdapter;
import com.belravel.venues.mobile.standings.list.StandingRow;

import java.util.ArrayList;

/**
 * Lists team standings
 */
public class StandingsActivity extends LoadingActivity
								implements    View.OnClickListener 
								              , StatGroupHeaderCell.StatsGroupHeaderCellListener {

	private ArrayList<StandingRow> rowsDiv;
	private ArrayList<StandingRow> rowsConf;
	private StandingsData dataStandings;
	private View titlebarLeft;
	private View titlebarRight; 
	private View buttonDiv;
	private View buttonConf;
	private TextView buttonDivText;
	private TextView buttonConfText;
	private ListView list;
	private StandingAdapter listAdapter;
	/**
	 * Null until a view is chosen; populate then defaults to Division, and later calls reapply the
	 * last choice.
	 */
	private StandingsViewType selectedType = null;

	public enum StandingsViewType {
		Division, Conference;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Cleared so the next populate falls back to the division view instead of a type kept from
		// earlier.
		selectedType = null;
		
		super.onCreate(savedInstanceState); 
		
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_STANDINGS;
	}
	
	@Override
	protected int getCannedLoadingId() {
		return R.raw.standings;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		dataStandings = new StandingsData(node);
	}
	
	@Override
	protected boolean loadRequired() {
		// A load is needed only until loadWithNode has stored parsed standings.
		return dataStandings == null;
	}
	
	@Override
	protected void populateTitlebar() {
		
		super.populateTitlebar();
			
		// The title string is looked up by name: the title root string plus the ID_MAP entry for
		// CURRENT_URL_ID, resolved to a resource id by ResourceCache.
		titlebar.setCenterTitle(resources.getString(ResourceCache.retrieveStringResourceId(
				this, resources.getString(R.string.STANDINGS_SCREEN_TITLE_ROOT) + BaseConfig.ID_MAP.get(BaseConfig.CURRENT_URL_ID))));
			
	}
	
	@Override
	protected void populateViews() {

		setContentView(R.layout.standings_activity);

		list = (ListView) findViewById(R.id.standings_activity_list);
		listAdapter = new StandingAdapter(this, this, rowsAreClickable());							  
		list.setAdapter(listAdapter);

		buttonDiv = findViewById(R.id.standings_activity_button_div);
		// The background drawable name is the left segment root string plus the current resource
		// id, so the button style follows the current config.
		buttonDiv.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,
				resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));
		buttonDivText = (TextView) buttonDiv.findViewById(R.id.page_seg2_l_text);
		buttonDivText.setText("Division");
		buttonDiv.setOnClickListener(this);
		// Both segment buttons stay hidden until populate runs with data.
		buttonDiv.setVisibility(View.GONE);

		buttonConf = findViewById(R.id.standings_activity_button_conf);
		buttonConf.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,
				resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));
		buttonConfText = (TextView) buttonConf.findViewById(R.id.page_seg2_r_text);
		buttonConfText.setText("Conference");
		buttonConf.setOnClickListener(this);
		buttonConf.setVisibility(View.GONE);

	}

	@Override
	protected void populate() {

		buttonDiv.setVisibility(View.VISIBLE);
		buttonConf.setVisibility(View.VISIBLE);

		// Both layouts are built up front from the same data so switching only swaps adapter
		// items; the Standing objects are shared between them.
		rowsDiv = rowsForDivisionStandings(dataStandings);
		rowsConf = rowsForConferenceStandings(dataStandings);
		if (selectedType == null) {
			selectStandingsViewType(StandingsViewType.Division);
		} else {
			selectStandingsViewType(selectedType);
		}

	}

	private boolean rowsAreClickable() {
		return false;
	}

	private ArrayList<StandingRow> rowsForDivisionStandings(StandingsData data) {

		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		for (Conference conf : data.conferences) {
			for (Division d : conf.divisions) {
				// Each division adds a header row followed by its teams; for example, two
				// divisions of four teams in one conference give 10 rows.
				rows.add(new StandingRow(d));
				for (Standing s : d.teams) {
					rows.add(new StandingRow(s));
				}
			}
		}
		return rows;

	}

	private ArrayList<StandingRow> rowsForConferenceStandings(StandingsData data) {

		ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
		for (Conference conf : data.conferences) {
			rows.add(new StandingRow(conf));
			// Teams are already ordered by conf_rank, and index 7 is the eighth team. A conference
			// of 15 teams yields a header, 15 team rows and one separator, 17 rows in all. A
			// conference with fewer than eight teams gets no separator.
			for (int i = 0; i < conf.conf_teams.size(); i++) {
				Standing s = conf.conf_teams.get(i);
				rows.add(new StandingRow(s));
				// Separator row after the eighth team
				if (i == 7) {
					rows.add(new StandingRow());
				}
			}
		}
		return rows;

	}

	@Override
	public void onClick(View v) {
		
		if (v.equals(titlebarRight)) {
			setSegButtons(Titlebar.Position.RIGHT);
		} else if (v.equals(buttonDiv)) {
			selectStandingsViewType(StandingsViewType.Division);
		} else if (v.equals(buttonConf)) {
			selectStandingsViewType(StandingsViewType.Conference);
		}
		
		// The base class always receives the click after the local dispatch.
		super.onClick(v);
		
	}

	private void setSegButtons(Titlebar.Position position) {

		switch (position) {
		case LEFT:
			titlebarLeft.setSelected(true);
			titlebarRight.setSelected(false);
			break;
		case RIGHT:
			titlebarLeft.setSelected(false);
			titlebarRight.setSelected(true);
			break;
		case CENTER:
		default:
			// Nothing
			break;
		}

	}

	private void selectStandingsViewType(StandingsViewType type) {
		
		selectedType = type;
		
		switch (selectedType) {
		case Division:
			buttonDiv.setSelected(true);
			buttonConf.setSelected(false);
			listAdapter.setItems(rowsDiv);
			break;
		case Conference:
			buttonDiv.setSelected(false);
			buttonConf.setSelected(true);
			listAdapter.setItems(rowsConf);
			break;
		default:
			// Nothing.
			break;
		}

		// Columns are reset on every switch because header clicks advance columns on shared
		// objects. Resetting conf_teams also covers each division's teams, since they are the same
		// Standing instances.
		resetColumns(dataStandings);
		list.invalidateViews();

	}

	private void resetColumns(StandingsData data) {
		
		for (Conference c : data.conferences) {
			c.setColumn(0);
			for (Division d : c.divisions) {
				d.setColumn(0);
			}
			for (Standing s : c.conf_teams) {
				s.setColumn(0);
			}
		}
		
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item) {
		
		// The clicked item's type follows the current view: a Division in the division layout, a
		// Conference in the conference layout. The header and all its teams advance together so
		// the rows stay on the same stat column as their header.
		switch (selectedType) {
		case Division :
			Division d = (Division) item;
			d.incrementColumn();
			for (Standing s : d.teams) {
				s.incrementColumn();
			}
			break;
		case Conference : 
			Conference c = (Conference) item;
			c.incrementColumn();
			for (Standing s : c.conf_teams) {
				s.incrementColumn();
			}
			break;
		}
		
		list.invalidateViews();
		
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_standings;
	}

}
