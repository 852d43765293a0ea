/*
 * Turns a flat list of GamePlayerRow items into list cells: header rows become StatGroupHeaderCell
 * with heading and columns, player rows StatGroupStatCell with name, number and stats. The
 * clickable flag, fixed at construction, decides which player rows are enabled, their background
 * and the extra right padding.
 */
package com.belravel.venues.mobile.gamestats.player.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * This class is a custom adapter that determines how to display player stats.
 *
 */
public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow>
{
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;
	private Resources resources;
	
	public GamePlayerAdapter(Context c, StatGroupHeaderCell.StatsGroupHeaderCellListener l, boolean clickable)
    {
    	super(c);
    	listener = l;
    	rowsAreClickable = clickable;
    	resources = c.getResources();
    }
	
	/**
	 * Returns the view for the given row of the list.
	 */
	@Override
	protected View getView(View convertView, GamePlayerRow e, int position)
	{
		// The casts in both builders assume convertView was made for the same row type, which the
		// per-type view types below provide.
		return e.type == GamePlayerRow.Type.HEADER ? getHeaderView(convertView, e) : getPlayerView(convertView, e);
	}
	
	/**
	 * Returns the view for the player stat header value.
	 */
	private View getHeaderView(View convertView, GamePlayerRow e)
	{
		if (convertView == null) 
    	{
    		convertView = new StatGroupHeaderCell(context);
    	}  
		
    	StatGroupHeaderCell cellView = (StatGroupHeaderCell)convertView;
    	
		// The header background is looked up by name: the list_header_root string plus
		// BaseConfig's current resource id, resolved through ResourceCache.
		String parameterName = resources.getString(R.string.list_header_root);
		parameterName += BaseConfig.getCurrentResourceId();
    	
		cellView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, parameterName));
		// Only a single-column, non-clickable section sets 10 px right padding. Other sections
		// clear the right padding so a recycled cell does not keep it.
		if (e.section.size()==1 && !rowsAreClickable){
			cellView.row_view.setPadding(0, 0, 10, 0);
		} else {
			cellView.row_view.setPadding(cellView.row_view.getPaddingLeft(), cellView.row_view.getPaddingTop(), 0, cellView.row_view.getPaddingBottom());
		}
    	cellView.populateColumns(e.section.currentColumn().columns, e.section.column, e.section.size(), rowsAreClickable);
		cellView.header.setText(e.section.heading);
		// Listener and object are set on every bind so a recycled cell never keeps the section it
		// showed before.
		cellView.listener = listener;
		cellView.object = e.section;
		
		return convertView;
	}
	
	/**
	 * Returns the view for the player value.
	 */
	private View getPlayerView(View convertView, GamePlayerRow e)
	{
		if (convertView == null) 
    	{
    		convertView = new StatGroupStatCell(context);
    	}
    	
    	StatGroupStatCell cellView = (StatGroupStatCell)convertView;
    	// Set on each bind because cells are recycled; clickable lists get list_item_state, others
    	// list_item_blank.
    	cellView.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
    	
    	// Same padding rule as headers: a one-column player in a non-clickable list gets 10 px
    	// right padding, otherwise right padding returns to 0.
    	if (e.player.size()==1 && !rowsAreClickable){
    		cellView.row_view.setPadding(0, 0, 10, 0);
    	} else {
    		cellView.row_view.setPadding(cellView.row_view.getPaddingLeft(), cellView.row_view.getPaddingTop(), 0, cellView.row_view.getPaddingBottom());
    	}
    	cellView.populateColumns(e.player.currentColumn().columns, e.player.size(), rowsAreClickable);
		cellView.name.setText(e.player.name);
		cellView.number.setText(e.player.number);
		cellView.number.setVisibility(View.VISIBLE);
    	
    	return convertView;
	}
	
	/**
	 * Returns whether the given row is enabled.
	 */
	@Override
	public boolean isEnabled(GamePlayerRow e)
	{
		// Header rows are never enabled; player rows follow rowsAreClickable.
		boolean flag = false;
		switch (e.type)
		{
		case PLAYER:
			flag = rowsAreClickable;
			break;
		default:
		}
		return flag;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return GamePlayerRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(GamePlayerRow e)
	{
		// HEADER gives 0 and PLAYER 1, both below getViewTypeCount.
		return e.type.ordinal();
	}
}
