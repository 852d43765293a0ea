/*
 * Turns a flat list of StandingRow items into list cells: conference and division headers become
 * StatGroupHeaderCell views, standing rows become StatGroupStatCell views, and dividers become
 * plain ImageViews. getView picks a builder from the row's type. getItemViewType returns that
 * type's ordinal, so a recycled view handed back belongs to the same cell class, and the casts in
 * the helpers rely on this. The rowsAreClickable flag fixed at construction decides which rows are
 * enabled and how headers and stat cells are styled.
 */
package com.belravel.venues.mobile.standings.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;

public class StandingAdapter extends ArrayListAdapter<StandingRow>   {

	private Resources resources;
	private boolean rowsAreClickable;
	/**
	 * Given to every header cell, so a tap on a header reaches the caller along with the
	 * conference or division stored as that cell's object.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener _listener;
	
	public StandingAdapter(Context c, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows){
		super(c);
		resources = c.getResources();
		rowsAreClickable = clickable_rows;
		_listener = listener;
	}
	
	@Override
	protected View getView(View arg0, StandingRow row, int arg2) {
		View v = null;

		// A row type without a case here would leave v null; all four current types are covered.
		switch (row.type){
		case HEADER_CONF:
		case HEADER_DIV:
			v = getHeaderView(arg0, row);
			break;
		case DIVIDER:
			v = getDividerView(arg0, row);
			break;
		case STANDING:
			v = getStandingView(arg0, row);
			break;
		}
		
		return v;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, four in all, matching the ordinals returned by
		// getItemViewType.
		return StandingRow.Type.values().length;
	}

	@Override
	public int getItemViewType(StandingRow row) {
		return row.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(StandingRow row) {
		
		boolean b = false;
		
		// Headers and dividers are always disabled; standing rows are enabled only when the
		// adapter was built with clickable rows.
		switch (row.type){
		case STANDING:
			b = rowsAreClickable;
			break;
		}
		
		return b;
	}
	
	private View getHeaderView(View arg0, StandingRow row){
		
		if (arg0 == null){
			arg0 = new StatGroupHeaderCell(context);
		}
		
		StatGroupHeaderCell c = (StatGroupHeaderCell)arg0;
		
		// The background drawable is found by name, the list_header_root string with the current
		// config's resource id appended, so header styling follows the active configuration.
		c.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
		
		switch (row.type){
		case HEADER_CONF:
			DLog.v("Conference size: " + row.conf.size());
			c.populateColumns(row.conf.currentColumn().columns, row.conf.column, row.conf.size(), rowsAreClickable);
			c.header.setText(row.conf.name);
			// The listener and object are set again on every bind because a recycled cell may
			// still hold another conference or division.
			c.listener = _listener;
			c.object = row.conf;
			break;
		case HEADER_DIV:
			c.populateColumns(row.div.currentColumn().columns, row.div.column, row.div.size(), rowsAreClickable);
			c.header.setText(row.div.heading);
			c.listener = _listener;
			c.object = row.div;
			break;
		}
		
		return arg0;
	}
	
	private View getStandingView(View arg0, StandingRow row){
		
		if (arg0 == null){
			arg0 = new StatGroupStatCell(context);
		}
		
		StatGroupStatCell c = (StatGroupStatCell)arg0;
		
		// Clickable rows get a state drawable for press feedback, and other rows get a blank
		// background.
		c.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		
		c.populateColumns(row.standing.currentColumn().columns, row.standing.size(), rowsAreClickable);
		c.name.setText(row.standing.team);
		
		// Both branches set the typeface, so a recycled cell never keeps bold from a previous
		// client-team row.
		if (row.standing.is_client_team){
			c.name.setTypeface(FontService.primaryBold());
		}
		else {
			c.name.setTypeface(FontService.primaryRegular());
		}
		
		c.number.setText(String.valueOf(row.standing.conf_rank));
		// The rank shows in the conference view, whose list starts with a conference header.
		c.number.setVisibility(itemAtIndex(0).type == StandingRow.Type.HEADER_CONF ? View.VISIBLE : View.INVISIBLE);
		
		return arg0;
	}
	
	private View getDividerView(View arg0, StandingRow row){
		
		if (arg0 == null){
			arg0 = new ImageView(context);
		}
		
		// Dividers carry no data, so only the divider drawable is applied.
		arg0.setBackgroundResource(R.drawable.list_divider);
		
		return arg0;
	}
}
