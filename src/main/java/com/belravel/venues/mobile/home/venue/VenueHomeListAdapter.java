/*
 * Turns a list of VenueHomeRow items into list rows that show an event's date, time, title and
 * type icon. The base adapter calls getView with a view that may be recycled. getEventView
 * inflates the event layout only when no view is given, fills it, and tags it with the VenueEvent
 * so that a click handler can read the event back from the view. The view type is the row type's
 * ordinal, and only EVENT rows are clickable.
 */
package com.belravel.venues.mobile.home.venue;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.calendar.data.VenueEvent;

public class VenueHomeListAdapter extends ArrayListAdapter<VenueHomeRow> {

	public VenueHomeListAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected View getView(View view, VenueHomeRow row, int position) {
		
		View toReturn = null;
		
		// Both branches use the event layout, so every row type gets an event view.
		switch (row.type) {
			case EVENT: toReturn = getEventView(view, row); break;
			default: toReturn = getEventView(view, row); break;
		}
		
		return toReturn;
	}
	
	private View getEventView(View view, VenueHomeRow row) {
		
		if (view == null) {
			view = inflate.inflate(R.layout.venue_home_event_row, null);
		}
		
		format.formatTextView(view, R.id.venue_home_event_date, row.event.date_formatted);
		// When the event hides its time, an empty string is written so that a recycled view does
		// not keep the previous row's time.
		format.formatTextView(view, R.id.venue_home_event_time, row.event.show_time ? row.event.time_formatted : "");
		format.formatTextView(view, R.id.venue_home_event_title, row.event.title);
		
		format.formatImageView(view, R.id.venue_home_event_icon, getEventIcon(row.event.event_type));
		
		view.setTag(row.event);
		
		return view;
	}
	
	private int getEventIcon(VenueEvent.EventType type){
		int icon = 0;
		boolean darkTheme = ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID);
		
		switch (type) {
			case NBA: {
				// For team leagues, a drawable name is built from a string-resource root plus a
				// numeric suffix and then looked up by name; NBA, for example, appends "2".
				String root = context.getResources().getString(R.string.cal_cell_icon_team_light_root);
				String teamId = "2";
				icon = ResourceCache.retrieveDrawableResourceId(context, root + teamId);
				break;
			}

			case NFL: {
				String root = context.getResources().getString(R.string.cal_cell_icon_team_light_root);
				String teamId = "1";
				icon = ResourceCache.retrieveDrawableResourceId(context, root + teamId);
				break;
			}

			case NHL: {
				String root = context.getResources().getString(R.string.cal_cell_icon_team_light_root);
				String teamId = "1";
				icon = ResourceCache.retrieveDrawableResourceId(context, root + teamId);
				break;
			}

			case MLL: {
				String root = context.getResources().getString(R.string.cal_cell_icon_team_light_root);
				String teamId = "2";
				icon = ResourceCache.retrieveDrawableResourceId(context, root + teamId);
				break;
			}
			case BASKETBALL:
				if (darkTheme) { 
					icon = R.drawable.list_icon_basketball;
				} else {
					icon = R.drawable.list_icon_basketball; 
				}
				break;
			case HOCKEY: 
				if (darkTheme) { 
					icon = R.drawable.list_icon_hockey; 
				} else {
					icon = R.drawable.list_icon_hockey;
				}
				break;
			case SPECIAL : icon = R.drawable.list_icon_generic_event; break;
			// Any type not listed returns 0, which is never a valid resource id.
			default: icon = 0;
		}
			
		return icon;
	}

	@Override
	public int getItemViewType(VenueHomeRow row) {
		// Ordinals run from 0 to the count minus 1, which is the range getViewTypeCount reports,
		// so recycled views are kept per type.
		return row.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount() {
		return VenueHomeRow.Type.values().length;
	}

	@Override
	public boolean isEnabled(VenueHomeRow row) {
		
		boolean enabled = false;
		
		switch (row.type) {
			case EVENT: enabled = true; break;
			default: enabled = false; break;
		}
		
		return enabled;
	}
}
