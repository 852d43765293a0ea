/*
 * Renders a player's list screen from PlayerRow items. getView dispatches on the row's type to one
 * builder per type. The two player types inflate a layout, the game and season types reuse
 * StatGroupStatCell, and the two header types reuse StatGroupHeaderCell. Each type is reported as
 * its own view type, so a recycled view always suits the builder it reaches. The two clickable
 * flags decide the row backgrounds and are passed on to the cells' column setup.
 */
package com.belravel.venues.mobile.statistics.player.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.config.Config;

public class PlayerAdapter extends ArrayListAdapter<PlayerRow>
{
	/**
	 * Given to every header cell built here, together with the section that cell shows, so a tap
	 * on the header can reach the owning screen.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	/**
	 * Chooses the list_item_state or list_item_blank background for game rows and is passed to the
	 * cells' populateColumns; it does not change isEnabled.
	 */
	private boolean gamesAreClickable;
	private boolean seasonsAreClickable;

	private Resources resources;
	
	public PlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener,
			boolean gamesAreClickable, boolean seasonsAreClickable)
	{
		super(context);
		resources = context.getResources();
		this.listener = listener;
		this.seasonsAreClickable = seasonsAreClickable;
		this.gamesAreClickable = gamesAreClickable;
	}

	/**
	 * Every builder fills every field on each call, because convertView may still hold the values
	 * of a row shown earlier.
	 */
	@Override
	protected View getView(View convertView, PlayerRow row, int position)
	{
		switch(row.type)
		{
			case HOCKEY_PLAYER:
				convertView = getHockeyPlayerView(convertView,row);
				break;
			case BB_PLAYER:
				convertView = getBBPlayerView(convertView,row);
				break;
			case GAME:
				convertView = getGameView(convertView, row);
				break;
			case HEADER_GAME:
				convertView = getGamesHeaderView(convertView, row);
				break;
			case SEASON:
				convertView = getSeasonView(convertView, row);
				break;
			case HEADER_SEASON:
				convertView = getStatsHeaderView(convertView, row);
				break;
		}
		return convertView;
	}

	
	@Override
	public int getViewTypeCount()
	{
		return PlayerRow.Type.values().length;
	}
	
	/**
	 * Ordinals 0 to 5 fall inside the 6 types counted by getViewTypeCount, as Android's adapter
	 * contract requires. Android then only hands back a recycled view made for the same type,
	 * which the casts in the cell builders rely on.
	 */
	@Override
	public int getItemViewType(PlayerRow row)
	{
		return row.type.ordinal();
	}
	
	/**
	 * Only GAME rows can be selected in the list; player, season and header rows stay disabled.
	 */
	@Override
	public boolean isEnabled(PlayerRow row)
	{
		switch(row.type)
		{
		case GAME:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Fills the BB_PLAYER layout; it has a college field where the hockey layout has team, draft
	 * and shot.
	 */
	private View getBBPlayerView(View convertView, PlayerRow row)
	{
		if(convertView == null) convertView = inflate.inflate(R.layout.player_row_player_bb, null);
		format.formatTextView(convertView, R.id.player_row_player_name, row.player.name);
		format.formatTextView(convertView, R.id.player_row_player_number, row.player.number);
		format.formatTextView(convertView, R.id.player_row_player_position, row.player.position);
		format.formatTextView(convertView, R.id.player_row_player_birth, row.player.birth);
		format.formatTextView(convertView, R.id.player_row_player_college, row.player.college);
		format.formatTextView(convertView, R.id.player_row_player_height, row.player.height);
		format.formatTextView(convertView, R.id.player_row_player_weight, row.player.weight);
		format.formatTextView(convertView, R.id.player_row_player_exp, row.player.exp);
		format.formatTextView(convertView, R.id.player_row_player_age, row.player.age);
		// The photos button passes its clicks to the row itself. It is also added to the row's
		// button set, because PlayerRow.onClick only acts on views in that set.
		Button b = (Button)convertView.findViewById(R.id.player_row_player_button_photos);
		
		if(row.has_photos)
		{
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(row);
			row.addPlayerPhotosButton(b);
		}
		
		else
		{
			// Hidden explicitly so that a recycled view from a player with photos does not keep
			// showing the button.
			b.setVisibility(View.GONE);
		}
		
		// fall back to a placeholder when no player image is loaded
		if(row.player.image != null)
		{
			format.formatImageView(convertView, R.id.player_row_player_thumb, row.player.image);
		}
		
		else
		{
			format.formatImageView(convertView, R.id.player_row_player_thumb, R.drawable.stats_player_missing_l);
		}
	
		return convertView;
	}

/**
 * Fills the HOCKEY_PLAYER layout. It is the same as the BB version apart from team, draft and
 * shot, and a different placeholder drawable.
 */
private View getHockeyPlayerView(View convertView, PlayerRow row)
{
	if(convertView == null) convertView = inflate.inflate(R.layout.player_row_player_hockey, null);
	format.formatTextView(convertView, R.id.player_row_player_name, row.player.name);
	format.formatTextView(convertView, R.id.player_row_player_number, row.player.number);
	format.formatTextView(convertView, R.id.player_row_player_position, row.player.position);
	format.formatTextView(convertView, R.id.player_row_player_team, row.player.team);
	format.formatTextView(convertView, R.id.player_row_player_birth, row.player.birth);
	format.formatTextView(convertView, R.id.player_row_player_draft, row.player.draft);
	format.formatTextView(convertView, R.id.player_row_player_height, row.player.height);
	format.formatTextView(convertView, R.id.player_row_player_weight, row.player.weight);
	// The shot field shows the value and its label shows the name, both from the same NamedValue.
	format.formatTextView(convertView, R.id.player_row_player_shot, row.player.shoot_catch.value);
	format.formatTextView(convertView, R.id.player_row_player_shot_label, row.player.shoot_catch.name);
	format.formatTextView(convertView, R.id.player_row_player_age, row.player.age);
	Button b = (Button)convertView.findViewById(R.id.player_row_player_button_photos);
	
	if(row.has_photos)
	{
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(row);
		row.addPlayerPhotosButton(b);
	}
	
	else
	{
		b.setVisibility(View.GONE);
	}
	
	if(row.player.image != null)
	{
		format.formatImageView(convertView, R.id.player_row_player_thumb, row.player.image);
	}
	
	else
	{
		// The hockey layout uses stats_player_missing, while the BB layout uses
		// stats_player_missing_l.
		format.formatImageView(convertView, R.id.player_row_player_thumb, R.drawable.stats_player_missing);
	}
	return convertView;
}


/**
 * Builds a single game row. The stat cell's year column is reused to show the date, and its team
 * column shows the opponent.
 */
private View getGameView(View convertView, PlayerRow row)
{
	if(convertView == null)
	{
		convertView = new StatGroupStatCell(context);
	}
	StatGroupStatCell cell = (StatGroupStatCell) convertView;
	cell.row_view.setBackgroundResource(gamesAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
	// Example: a home game against Opp shows "vs. Opp", and an away game shows "@ Opp".
	String home = row.game.is_home ? "vs. " : "@ ";
	// The column values come from the game's currentColumn(), and size() is passed so the cell can
	// lay out that many columns.
	cell.populateColumns(row.game.currentColumn().columns, row.game.size(), gamesAreClickable);
	cell.team.setText(home + row.game.opponent);
	cell.team.setPadding(10, 0, 0, 0);
	cell.team.setVisibility(View.VISIBLE);
	// The number column has no use in a game row, so it is hidden.
	cell.number.setVisibility(View.GONE);
	
	// The year column gets a fixed width of 50 when Config.isMDPI is set and 75 otherwise. Both
	// the layout params and setWidth receive that raw value.
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Config.isMDPI ? 50 : 75,  
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	params.addRule(RelativeLayout.CENTER_VERTICAL);
	cell.year.setLayoutParams(params);
	cell.year.setWidth(Config.isMDPI ? 50 : 75);
	cell.year.setVisibility(View.VISIBLE);
	cell.year.setText(row.game.date);
	cell.year.setPadding(10, 0, 0, 0);
	return convertView;	
}

/**
 * Builds the recent-games header. Only this header makes columnButton visible.
 */
private View getGamesHeaderView(View convertView, PlayerRow row)
{
	if(convertView == null)
	{
		convertView = new StatGroupHeaderCell(context);
	}
	StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
	// The background drawable is found by name: the list_header_root string with
	// BaseConfig.getCurrentResourceId() appended, looked up through ResourceCache.
	cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root)+BaseConfig.getCurrentResourceId()));
	cell.columnButton.setVisibility(View.VISIBLE);
	// Passes the section's currently selected column, so the header can mark which column is
	// active.
	cell.populateColumns(row.games_section.currentColumn().columns, row.games_section.column, row.games_section.size(), gamesAreClickable);
	cell.header.setText(row.games_section.heading);
	// The listener and object are reset on every bind, so a recycled header reports the section it
	// shows now, not an earlier one.
	cell.listener = listener;
	cell.object = row.games_section;

	return convertView;
}
	
	/**
	 * Builds a stats-section header the same way as the games header, using seasonsAreClickable
	 * and without changing columnButton.
	 */
	private View getStatsHeaderView(View convertView, PlayerRow row)
	{
		if(convertView == null)
		{
			convertView = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root)+BaseConfig.getCurrentResourceId()));
		cell.populateColumns(row.stats_section.currentColumn().columns, row.stats_section.column, row.stats_section.size(), seasonsAreClickable);
		cell.header.setText(row.stats_section.heading);
		cell.listener = listener;
		cell.object = row.stats_section;

		return convertView;
	}
	
	/**
	 * Builds a season row: the team column shows the team, and the year column shows the year.
	 */
	private View getSeasonView(View convertView, PlayerRow row)
	{
		if(convertView == null){
			convertView = new StatGroupStatCell(context);
		}
		StatGroupStatCell cell = (StatGroupStatCell) convertView;
		cell.row_view.setBackgroundResource(seasonsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		cell.populateColumns(row.season.currentColumn().columns, row.season.size(), seasonsAreClickable);
		cell.team.setText(row.season.team);
		cell.team.setPadding(10, 0, 0, 0);
		cell.team.setVisibility(View.VISIBLE);
		// The year column width is 60 when Config.isMDPI is set and 90 otherwise; unlike the game
		// row, only the layout params carry it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Config.isMDPI ? 60 : 90,  
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		cell.year.setLayoutParams(params);
		cell.year.setVisibility(View.VISIBLE);
		cell.year.setText(row.season.year);
		cell.year.setPadding(10, 0, 0, 0);
		cell.number.setVisibility(View.GONE);
		return convertView;
	}

}
