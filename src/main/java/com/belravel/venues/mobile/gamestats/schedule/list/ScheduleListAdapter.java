/*
 * Builds list row views for the three ScheduleRow kinds: a section header, a final game and a
 * scheduled game. getView picks the builder by row type. getItemViewType and getViewTypeCount
 * expose that type so that a convertView handed back should already carry the matching layout.
 * Each builder inflates its layout only when no view is offered, then overwrites every field it
 * shows.
 */
package com.belravel.venues.mobile.gamestats.schedule.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.LogoFactory;

import java.util.ArrayList;

public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow> {
	
	private Resources resources;
	
	public ScheduleListAdapter(Context context, ArrayList<ScheduleRow> items){
		super(context, items);
		// Kept to resolve the header background name on every header bind.
		resources = context.getResources();
	}
	
	@Override
	protected View getView(View convertView, ScheduleRow item, int position) {
		View result = null;
		// All three row types have a case, so result is set for every current type.
		switch (item.type){
			case GAME_FINAL:
				result = getFinalView(convertView, item);
				break;
			case GAME_SCHEDULED:
				result = getScheduledView(convertView, item);
				break;
			case SECTION:
				result = getHeaderView(convertView, item);
				break;
		}
		
		return result;
	}
	
	private View getHeaderView(View convertView, ScheduleRow item){
		if (convertView == null){
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		// The drawable is looked up by name: the list_header_root string with the current config
		// resource id appended, so different configuration ids resolve to different header
		// drawables.
		convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root)+BaseConfig.getCurrentResourceId()));
		
		format.formatTextView(convertView, R.id.list_item_header_simple_header, item.section.heading);
		
		return convertView;
	}
	
	private View getFinalView(View convertView, ScheduleRow item){
		if (convertView == null){
			convertView = inflate.inflate(R.layout.gamestats_schedule_list_item_final, null);
		}

		// The logo is chosen by league prefix and opponent tri-code, in its light-background
		// variant, then anti-aliased.
		ImageView logo_view = format.formatImageView(convertView, R.id.gamestats_schedule_list_item_game_thumb, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), item.game.opponentTriCode, ThemeManager.BackgroundType.LIGHT));
		LogoFactory.antiAliasLogo(logo_view);
		
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_team, item.game.opponent);
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_date, item.game.text_date);
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_final_result, item.game.result);
		// "vs." marks a home game and "@" an away game.
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_vs, item.game.home ? "vs." : "@");

		return convertView;
	}

	private View getScheduledView(View convertView, ScheduleRow item){
		if (convertView == null){
			convertView = inflate.inflate(R.layout.gamestats_schedule_list_item_scheduled, null);
		}

		ImageView logo_view = format.formatImageView(convertView, R.id.gamestats_schedule_list_item_game_thumb, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), item.game.opponentTriCode, ThemeManager.BackgroundType.LIGHT));
		LogoFactory.antiAliasLogo(logo_view);
		
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_team, item.game.opponent);
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_date, item.game.text_date);
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_scheduled_time, item.game.time);
		// Joins the two broadcast fields with a separator; for example, tv "X" and radio "Y" show
		// "X | Y".
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_scheduled_network, item.game.tv + " | " + item.game.radio);
		format.formatTextView(convertView, R.id.gamestats_schedule_list_item_vs, item.game.home ? "vs." : "@");


		return convertView;
	}
	
	@Override
	public int getItemViewType(ScheduleRow item){
		// Ordinals give 0 for GAME_SCHEDULED, 1 for GAME_FINAL and 2 for SECTION, each below the
		// count of 3 returned by getViewTypeCount. Reordering the enum changes these numbers.
		return item.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount(){
		return ScheduleRow.Type.values().length;
	}
	
}
