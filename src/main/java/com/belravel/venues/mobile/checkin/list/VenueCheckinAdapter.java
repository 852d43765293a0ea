/*
 * Binds CheckinRow objects to list views for a venue check-in screen: a venue summary with a
 * check-in button, a past venue check-in item, an empty notice, or a fixed header. Layouts are
 * inflated only when no recycled view is passed in, and each builder then rewrites the fields it
 * shows. The summary button is recorded in the row and has the row as its click listener, so
 * presses reach the row's CheckinButtonListener. The adapter also keeps the last bound button for
 * its own onClick.
 */
package com.belravel.venues.mobile.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.checkin.LocationsActivity;

public class VenueCheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener
{
    private static final int GRAVITY_CENTER = Gravity.CENTER;
    private static final int GRAVITY_LEFT_VERT_CENTER = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private Context context;
    private Button checkinButton;
    
    public VenueCheckinAdapter (Context context)
    {
        super(context);
        this.context = context;
    }
    
    
    protected View getView (View convertView, CheckinRow row, int position)
    {
        switch(row.type)
        {
        	case VENUE_SUMMARY:
        		convertView = getSummaryView(convertView, row);
        		break;
        			
        	case VENUE_CHECK_IN:
        		convertView = getListItemView(convertView, row);
        		break;
        		
        	case NO_CHECK_INS:
        		convertView = getNoItemsView(convertView, row);
        		break;
        	
        	case HEADER:
        		convertView = getHeaderView(convertView, row);
        		break;
        			
	        // SUMMARY and CHECK_IN rows take this branch and get convertView back unchanged.
	        default:
	        	
	        	break;
        }
        return convertView;
    }
    
    
    public int getViewTypeCount()
    {
        // Six slots, one per Type constant, matching the ordinals that getItemViewType returns.
        return CheckinRow.Type.values().length;
    }
    
    
    public int getItemViewType(CheckinRow row)
    {
        // Values run from 0 to 5; VENUE_SUMMARY, for example, is 1.
        return row.type.ordinal();
    }
    
    
    public boolean isEnabled(CheckinRow row)
    {
        // No row is selectable, so only the summary button responds to touch.
        return false;
    }

    
    public void onClick(View v)
    {
    	// Only the summary button bound most recently matches, because each summary bind replaces
    	// checkinButton.
    	if (v.equals(checkinButton))
        {
            Intent i = new Intent(context, LocationsActivity.class);
            context.startActivity(i);
        }
    }
    
    
    private View getSummaryView (View convertView, CheckinRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.venue_checkin_activity_summary, null);
        }
        
        format.formatTextView(convertView, R.id.checkin_activity_summary_text, row.venue_data.text);
        
        checkinButton = (Button) convertView.findViewById(R.id.checkin_activity_summary_button);
        checkinButton.setOnClickListener(row);
        // The row needs a button set, and only the venue-summary and game-summary constructors
        // create one.
        row.addCheckinButton(checkinButton);
        
        ImageView v = (ImageView) convertView.findViewById(R.id.checkin_activity_summary_button_icon);
        
        // The arrow drawable is chosen on every bind from whether ThemeManager reports a dark
        // theme for BaseConfig.CURRENT_URL_ID.
        v.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_arrow_r_dark : R.drawable.button_icon_arrow_r_light);
        // When available, the button shows "Check In", enabled, with the arrow left-aligned, or
        // "Checked In", disabled, centred, unpadded and iconless. When unavailable, it is always
        // disabled, centred, unpadded and iconless.
        if(row.venue_data.available){
        	
	        checkinButton.setText(row.checked_in ? "Checked In" : "Check In");
	        checkinButton.setEnabled(!row.checked_in);
	        checkinButton.setGravity(row.checked_in ? GRAVITY_CENTER : GRAVITY_LEFT_VERT_CENTER);
	        if(row.checked_in)
	        	checkinButton.setPadding(0, 0, 0, 0);
	        v.setVisibility(row.checked_in ? View.GONE : View.VISIBLE);
        } else {
        	checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in unavailable");
            checkinButton.setEnabled(false);
            checkinButton.setGravity(GRAVITY_CENTER);
            checkinButton.setPadding(0, 0, 0, 0);
            v.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    private View getHeaderView (View convertView, CheckinRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        // Same fixed header text as the game check-in list; the row is never read.
        format.formatTextView(convertView, R.id.list_item_header_simple_header, "PAST CHECK-INS");
        
        return convertView;
    }
    
    
    private View getNoItemsView (View convertView, CheckinRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.checkin_activity_no_past_checkins, null);
            
        }
        return convertView;
    }
    
    
    
    private View getListItemView (View convertView, CheckinRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.venue_checkin_activity_past_list_item, null);
        }
        
        // Every past venue check-in shows the same fixed icon rather than a per-row logo.
        format.formatImageView(convertView, R.id.venue_checkin_activity_past_list_item_logo, R.drawable.fan_zone_icon_checkin);
        format.formatTextView(convertView, R.id.venue_checkin_activity_past_list_item_venue, row.venue_checkin.venue);
        format.formatTextView(convertView, R.id.venue_checkin_activity_past_list_item_time, row.venue_checkin.formatted_time);
        format.formatTextView(convertView, R.id.venue_checkin_activity_past_list_item_date, row.venue_checkin.formatted_date);
        format.formatTextView(convertView, R.id.venue_checkin_activity_past_list_item_comment, row.venue_checkin.comment);
        
        return convertView;
    }
}
