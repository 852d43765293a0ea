/*
 * Shows the roster's stat sections in one ListView, loaded through LoadingActivity into a
 * StatisticsData or from the canned team_stats resource. showRows flattens the sections into rows,
 * each section followed by its players, and the adapter draws section rows with header cells
 * cached in headers and player rows with recycled stat cells. The name and number buttons reorder
 * every section's players by the feed's ranks and drop the cached headers; a header cell is handed
 * its section's player list, and onSorted rebuilds the rows from those lists. The header's button
 * advances the column group of a section and all its players together.
 */
package com.belravel.venues.mobile.roster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.statistics.data.StatisticsData;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The team's roster (the right segment of the team screen): each stat section of the roster feed
 * with its players, sorted by name or by number with the ranks the feed gives. Tapping a column of
 * a section's header sorts its players by that column, ascending, then descending on the next tap;
 * the header's button shows the next column group. Tapping a player opens that player.
 */
public class SortableRosterActivity extends LoadingActivity implements AdapterView.OnItemClickListener,
		StatGroupHeaderCell.StatsGroupHeaderCellListener, SortableStatGroupHeaderCell.SortListener {

	private StatisticsData data;
	private ArrayListAdapter<StatsGroups> listAdapter;
	// One header cell per section, so each keeps its own sorted column.
	private final HashMap<StatisticsSection, SortableStatGroupHeaderCell> headers = new HashMap<StatisticsSection, SortableStatGroupHeaderCell>();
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
		// data stays null until loadWithNode runs; onClick checks it too, so the sort buttons do
		// nothing before the load.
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
		listAdapter = new ArrayListAdapter<StatsGroups>(this) {
			@Override
			public int getViewTypeCount() {
				// Two view types keep ListView from handing a header view to a player row; header
				// rows ignore convertView and come from headers instead.
				return 2;
			}

			@Override
			public int getItemViewType(StatsGroups row) {
				return row instanceof StatisticsSection ? 0 : 1;
			}

			@Override
			public boolean isEnabled(StatsGroups row) {
				// Section rows are disabled, so only player rows reach onItemClick, whose cast to
				// StatisticsPlayer relies on this.
				return row instanceof StatisticsPlayer;
			}

			@Override
			protected View getView(View convertView, StatsGroups row, int position) {
				return row instanceof StatisticsSection ? getHeaderView((StatisticsSection) row)
						: getPlayerView(convertView, (StatisticsPlayer) row);
			}
		};
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	private View getHeaderView(StatisticsSection section) {
		// Header cells are cached per section rather than recycled, so each keeps its listeners,
		// rows and sort state across redraws.
		SortableStatGroupHeaderCell cell = headers.get(section);
		if (cell == null) {
			cell = new SortableStatGroupHeaderCell(this);
			cell.header.setText(section.heading);
			cell.listener = this;
			cell.sortListener = this;
			cell.object = section;
			cell.rows = section.players;
			headers.put(section, cell);
		}
		// Columns are refreshed on every draw, since incrementColumn may have moved the section to
		// another group.
		cell.populateColumns(section.currentColumn().columns, section.column, section.size(), true);
		return cell;
	}

	private View getPlayerView(View convertView, StatisticsPlayer player) {
		SortableStatGroupStatCell cell = convertView == null ? new SortableStatGroupStatCell(this) : (SortableStatGroupStatCell) convertView;
		cell.row_view.setBackgroundResource(R.drawable.list_item_state);
		cell.populateColumns(player.currentColumn().columns, player.size(), true);
		cell.name.setText(player.name);
		cell.number.setText(player.number);
		cell.number.setVisibility(View.VISIBLE);
		return cell;
	}

	@Override
	protected void populate() {
		// Sorts by name unless the number button is already selected, so a reload keeps the
		// choice; on first show neither is selected and name wins.
		sort(!buttonNumber.isSelected());
	}

	private void sort(final boolean byName) {
		buttonName.setSelected(byName);
		buttonNumber.setSelected(!byName);
		for (StatisticsSection section : data.sections)
			Collections.sort(section.players, new Comparator<StatisticsPlayer>() {
				public int compare(StatisticsPlayer a, StatisticsPlayer b) {
					// Ranks are integer strings and the lower rank comes first: name_rank "2"
					// sorts before "5"; a rank that is not an integer throws
					// NumberFormatException.
					return byName ? Integer.parseInt(a.name_rank) - Integer.parseInt(b.name_rank)
							: Integer.parseInt(a.number_rank) - Integer.parseInt(b.number_rank);
				}
			});
		// New header cells: no column is marked as sorted any more.
		headers.clear();
		showRows();
	}

	private void showRows() {
		// Two sections of 3 and 2 players give 7 rows: section, 3 players, section, 2 players.
		ArrayList<StatsGroups> rows = new ArrayList<StatsGroups>();
		for (StatisticsSection section : data.sections) {
			rows.add(section);
			rows.addAll(section.players);
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	public void onSorted(SortableStatGroupHeaderCell cell) {
		// Rebuilds the flat list from every section's current player list, which the header cell
		// was given as its rows.
		showRows();
	}

	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object) {
		StatisticsSection section = (StatisticsSection) object;
		// The section and its players advance together so the header's columns stay in line with
		// each player's columns.
		section.incrementColumn();
		for (StatisticsPlayer player : section.players)
			player.incrementColumn();
		// The sorted column was one of the group shown before.
		headers.remove(section);
		list.invalidateViews();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(titlebarButtonLeft))
			NavigationManager.replaceTopActivity(this, new Intent(this, TeamStatisticsActivity.class));
		else if (v.equals(buttonName) && data != null)
			sort(true);
		else if (v.equals(buttonNumber) && data != null)
			sort(false);
		// super.onClick runs for every click, including the ones handled above.
		super.onClick(v);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PlayerActivity.class);
		// position indexes the flat rows list directly, since the list is given no header views of
		// its own.
		intent.putExtra(PlayerActivity.EXTRA_ID, ((StatisticsPlayer) listAdapter.itemAtIndex(position)).id);
		startActivity(intent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_sort_roster;
	}
}
