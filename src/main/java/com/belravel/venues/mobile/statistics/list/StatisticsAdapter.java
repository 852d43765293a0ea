package com.belravel.venues.mobile.statistics.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * 
 * The Adapter class for list view.
 *
 */
public class StatisticsAdapter extends ArrayListAdapter<StatisticsRow>{
	
	private Resources resources;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;
	
	/**
	 * Instantiates a new stats adapter.
	 *
	 * @param context the context
	 * @param listener the listener
	 * @param clickable_rows the clickable_rows
	 */
	public StatisticsAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) 
	{
		super(context);
		this.resources = context.getResources();
		this.listener = listener;
		this.rowsAreClickable = clickable_rows;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	public int getViewTypeCount()
	{
		// There is one view type per StatisticsRow.Type, so a recycled view always has the class
		// its row needs. The casts in getPlayerView and getPlayerHeaderView rely on this.
		return StatisticsRow.Type.values().length;
	}
	
	/* (non-Javadoc)
	 * @see com.belravel.common.android.ui.ArrayListAdapter#getItemViewType(java.lang.Object)
	 */
	public int getItemViewType(StatisticsRow row)
	{
		// The ordinal always falls in 0..getViewTypeCount()-1, as BaseAdapter requires.
		return row.type.ordinal();
	}
	
	/* (non-Javadoc)
	 * @see com.belravel.common.android.ui.ArrayListAdapter#isEnabled(java.lang.Object)
	 */
	@Override
	public boolean isEnabled(StatisticsRow row) 
	{
		// Only player rows can be selected. Team and section header rows stay disabled.
		boolean is_enabled = false;
		
		switch (row.type) 
		{
			case Team:
			case PlayerHeader:
				break;
			case Player:
				is_enabled = true;
				break;
		}
		return is_enabled;
	}
	
	/* (non-Javadoc)
	 * @see com.belravel.common.android.ui.ArrayListAdapter#getView(android.view.View, java.lang.Object, int)
	 */
	@Override
	protected View getView(View view, StatisticsRow row, int position) 
	{
		switch (row.type) 
		{			
			case Team:
				view = getTeamView(view, row);
				break;
			case PlayerHeader:
				view = getPlayerHeaderView(view, row);				
				break;
			case Player:
				view = getPlayerView(view, row);
				break;
		}
		return view;	
	}

	/**
	 * Gets view for the team feature
	 *
	 * @param view the view
	 * @param row the row
	 * @return the team view
	 */
	private View getTeamView(View view, StatisticsRow row) 
	{
		if (view == null) 
			view = inflate.inflate(R.layout.team_stats_row_team, null);

		// The drawable is looked up by name: the configured root string followed by the current
		// resource id.
		view.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context,resources.getString(R.string.stats_logo_feature_root)+BaseConfig.getCurrentResourceId()));
		
		format.formatTextView(view, R.id.roster_row_team_rank, row.team.rank);
		format.formatTextView(view, R.id.roster_row_team_record, row.team.record);
		format.formatTextView(view, R.id.roster_row_team_team, row.team.name);
		
		int[] names =  {R.id.roster_row_team_stat_0_name, R.id.roster_row_team_stat_1_name, R.id.roster_row_team_stat_2_name, R.id.roster_row_team_stat_3_name, R.id.roster_row_team_stat_4_name, R.id.roster_row_team_stat_5_name};
		int[] values = {R.id.roster_row_team_stat_0_value, R.id.roster_row_team_stat_1_value, R.id.roster_row_team_stat_2_value, R.id.roster_row_team_stat_3_value, R.id.roster_row_team_stat_4_value, R.id.roster_row_team_stat_5_value};
		
		// determine how many of the team's stat boxes to show
		int n = Math.min(names.length, row.team.boxstats.size());
		// The layout has six stat slots. With 8 box stats, only the first 6 are shown. With 3,
		// slots 3 to 5 are cleared on this bind.
		for(int i = 0; i < n; i++) 
		{
			NamedValue stat = row.team.boxstats.get(i);
			
			format.formatTextView(view, names[i], stat.name);
			format.formatTextView(view, values[i], stat.value);
		}
		for(int i = n; i < names.length; i++) 
		{
			format.formatTextView(view, names[i], "");
			format.formatTextView(view, values[i], "");
		}
		
		return view;
	}

	/**
	 * Gets view for the player feature
	 *
	 * @param view the view
	 * @param row the row
	 * @return the player view
	 */
	private View getPlayerView(View view, StatisticsRow row) 
	{
		if(view == null)
			view = new StatGroupStatCell(context);

		// This is safe only because Player rows recycle views of Player type.
		StatGroupStatCell cell = (StatGroupStatCell) view;
		// The background is set on every bind because the cell may be recycled from a row with
		// another setting.
		cell.row_view.setBackgroundResource(rowsAreClickable?R.drawable.list_item_state:R.drawable.list_item_blank);
		// Columns follow the player's currently selected stat group.
		cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		
		cell.name.setText(row.player.name);
		cell.name.setPadding(5, 0, 0, 0);
		
		cell.number.setText(row.player.number);
		cell.number.setVisibility(View.VISIBLE);
		
		return view;
	}
	
	/**
	 * Gets the view for the player header.
	 *
	 * @param view the view
	 * @param row the row
	 * @return the player header
	 */
	private View getPlayerHeaderView(View view, StatisticsRow row) 
	{
		if(view == null)
			view = new StatGroupHeaderCell(context);

		StatGroupHeaderCell cell = (StatGroupHeaderCell) view;
		cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context,resources.getString(R.string.list_header_root)+BaseConfig.getCurrentResourceId()));
		
		// The section's selected column is passed so the header can mark which stat group is
		// shown.
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
		
		cell.header.setText(row.section.heading);
		// Listener and object are reassigned on every bind, so a recycled header reports the
		// section it now shows.
		cell.listener = listener;
		cell.object = row.section;
		
		return view;
	}
}
