/*
 * Binds CheckinRow objects to list views for a game check-in screen, picking a layout by each
 * row's type: a summary with a check-in button, a fixed header, a past check-in item, or an empty
 * notice. Each builder inflates its layout only when no recycled view is passed in, then rewrites
 * the fields it shows, so a recycled view displays the current row. Summary binding sets the row
 * as the button's click listener and records the button in the row, which is how presses reach the
 * row's CheckinButtonListener.
 */
package com.belravel.venues.mobile.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.checkin.LocationsActivity;
import com.belravel.venues.mobile.util.LogoFactory;

public class CheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener
{
    private static final int GRAVITY_CENTER = Gravity.CENTER;
    private static final int GRAVITY_LEFT_VERT_CENTER = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private Context context;
    /**
     * Holds the summary button bound last; each summary bind overwrites it, and onClick compares
     * against it.
     */
    private Button checkinButton;
    
    public CheckinAdapter (Context context)
    {
        super(context);
        this.context = context;
    }
    
    
    /**
     * Types without a case here, the two venue types, get convertView back exactly as passed in.
     */
    protected View getView (View convertView, CheckinRow row, int position)
    {
        switch(row.type)
        {
            case SUMMARY:
                convertView = getSummaryView(convertView, row);
                break;
	            
            case HEADER:
                convertView = getHeaderView(convertView, row);
                break;
            
            case CHECK_IN:
                convertView = getListItemView(convertView, row);
                break;
            
            case NO_CHECK_INS:
            	convertView = getNoItemsView(convertView, row);
            	break;
        }
        return convertView;
    }
    
    
    public int getViewTypeCount()
    {
        // Counts every constant, six in all, so the venue types also get slots even though this
        // adapter draws none of them.
        return CheckinRow.Type.values().length;
    }
    
    
    public int getItemViewType(CheckinRow row)
    {
        // Ordinals run from 0 to 5 and so always stay below getViewTypeCount; HEADER, for example,
        // is 3. Reordering the enum renumbers the types.
        return row.type.ordinal();
    }
    
    
    public boolean isEnabled(CheckinRow row)
    {
        // Every row is disabled, so tapping a row does nothing and only the summary button reacts.
        return false;
    }

    
    public void onClick(View v)
    {
        // Only the summary button bound most recently matches, and a match opens
        // LocationsActivity.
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
            convertView = inflate.inflate(R.layout.checkin_activity_summary, null);
        }
        
        format.formatTextView(convertView, R.id.checkin_activity_summary_total, row.check_in.count);
        
        format.formatTextView(convertView, R.id.checkin_activity_summary_event, row.check_in.event);
        format.formatTextView(convertView, R.id.checkin_activity_summary_date, row.check_in.date);
        format.formatImageView(convertView, R.id.checkin_activity_summary_logo, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), row.feature_tri, ThemeManager.BackgroundType.DARK));
        
        // The row must come from the summary constructor, which creates its button set; adding a
        // recycled button again leaves it in the set once.
        checkinButton = (Button) convertView.findViewById(R.id.checkin_activity_summary_button);
        checkinButton.setOnClickListener(row);
        row.addCheckinButton(checkinButton);
        
        View v = convertView.findViewById(R.id.checkin_activity_summary_button_icon);
        // Available and not checked in gives "Check-in now", enabled, left-aligned, with the arrow
        // icon shown. Checked in gives "Checked-in", disabled, centred, unpadded, with the icon
        // hidden. Unavailable is disabled, centred, unpadded and iconless, with text set by the
        // check-in state.
        if(row.check_in.available){
	        checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in now");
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
        // The header text is fixed and the row is never read.
        format.formatTextView(convertView, R.id.list_item_header_simple_header, "PAST CHECK-INS");
        
        return convertView;
    }
    
    
    private View getNoItemsView (View convertView, CheckinRow row)
    {
        if (convertView == null)
        {
            // Static layout with nothing bound, so a recycled view needs no update.
            convertView = inflate.inflate(R.layout.checkin_activity_no_past_checkins, null);
            
        }
        return convertView;
    }
    
    
    private View getListItemView (View convertView, CheckinRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.checkin_activity_past_list_item, null);
        }
        
        // A null logo clears the image view, so a recycled row shows no other row's logo.
        format.formatImageView(convertView, R.id.checkin_activity_past_list_item_logo, row.check_in.logo);
        format.formatTextView(convertView, R.id.checkin_activity_past_list_item_event, row.check_in.event);
        format.formatTextView(convertView, R.id.checkin_activity_past_list_item_location, row.check_in.location);
        format.formatTextView(convertView, R.id.checkin_activity_past_list_item_date, row.check_in.date);
        format.formatTextView(convertView, R.id.checkin_activity_past_list_item_result, row.check_in.result);
        
        return convertView;
    }
}
