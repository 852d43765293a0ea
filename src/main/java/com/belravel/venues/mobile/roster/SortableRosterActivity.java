package com.belravel.venues.mobile.roster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.statistics.data.StatisticsData;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * The team's roster (the right segment of the team screen): every player once, sorted by name or
 * by number with the ranks the roster feed gives. Tapping a player opens that player.
 */
public class SortableRosterActivity extends LoadingActivity implements AdapterView.OnItemClickListener {

	private StatisticsData data;
	private ArrayList<StatisticsPlayer> players;
	private ArrayListAdapter<StatisticsPlayer> listAdapter;
	private ListView list;
	private View titlebarButtonLeft;
	private View titlebarButtonRight;
	private View buttonName;
	private View buttonNumber;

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
		data = new StatisticsData(node);
	}

	@Override
	protected boolean loadRequired() {
		return data == null;
	}

	@Override
	protected void populateTitlebar() {
		View segmented = inflate.inflate(R.layout.team_titlebar_segmented, null);
		titlebar.setCenterView(segmented);
		titlebarButtonLeft = segmented.findViewById(R.id.team_titlebar_segmented_left);
		titlebarButtonLeft.setOnClickListener(this);
		titlebarButtonRight = segmented.findViewById(R.id.team_titlebar_segmented_right);
		// This screen is the right segment.
		titlebarButtonRight.setSelected(true);
		super.populateTitlebar();
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.sort_roster_activity);
		buttonName = findViewById(R.id.sort_roster_activity_left);
		buttonName.setOnClickListener(this);
		buttonNumber = findViewById(R.id.sort_roster_activity_right);
		buttonNumber.setOnClickListener(this);
		listAdapter = new ArrayListAdapter<StatisticsPlayer>(this) {
			@Override
			protected View getView(View convertView, StatisticsPlayer player, int position) {
				if (convertView == null)
					convertView = inflate.inflate(R.layout.sort_roster_list_item, null);
				format.formatTextView(convertView, R.id.sort_roster_list_item_number, player.number);
				format.formatTextView(convertView, R.id.sort_roster_list_item_name, player.name);
				format.formatTextView(convertView, R.id.sort_roster_list_item_position, player.position);
				return convertView;
			}
		};
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate() {
		// A player may stand in several stat sections; the first entry is kept.
		LinkedHashMap<String, StatisticsPlayer> byId = new LinkedHashMap<String, StatisticsPlayer>();
		for (StatisticsSection section : data.sections)
			for (StatisticsPlayer player : section.players)
				if (!byId.containsKey(player.id))
					byId.put(player.id, player);
		players = new ArrayList<StatisticsPlayer>(byId.values());
		sort(!buttonNumber.isSelected());
	}

	private void sort(final boolean byName) {
		buttonName.setSelected(byName);
		buttonNumber.setSelected(!byName);
		Collections.sort(players, new Comparator<StatisticsPlayer>() {
			public int compare(StatisticsPlayer a, StatisticsPlayer b) {
				return byName ? Integer.parseInt(a.name_rank) - Integer.parseInt(b.name_rank)
						: Integer.parseInt(a.number_rank) - Integer.parseInt(b.number_rank);
			}
		});
		listAdapter.setItems(players);
		list.invalidateViews();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(titlebarButtonLeft))
			NavigationManager.replaceTopActivity(this, new Intent(this, TeamStatisticsActivity.class));
		else if (v.equals(buttonName) && players != null)
			sort(true);
		else if (v.equals(buttonNumber) && players != null)
			sort(false);
		super.onClick(v);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PlayerActivity.class);
		intent.putExtra("Player activity extra player id", listAdapter.itemAtIndex(position).id);
		startActivity(intent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_sort_roster;
	}
}
