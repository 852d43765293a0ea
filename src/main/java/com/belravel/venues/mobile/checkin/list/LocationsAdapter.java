/*
 * Shows each LocationRow as one list item with the location's name, address and distance, using a
 * single layout.
 */
package com.belravel.venues.mobile.checkin.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class LocationsAdapter extends ArrayListAdapter<LocationRow>
{
    public LocationsAdapter (Context context)
    {
        super(context);
    }

    protected View getView (View convertView, LocationRow row, int position)
    {
        // The layout is inflated only when no recycled view is given, and all three text fields
        // are rewritten on each bind, so a reused view shows no stale values.
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.locations_list_item, null);
        }

        format.formatTextView(convertView, R.id.locations_list_item_name, row.location.name);
        format.formatTextView(convertView, R.id.locations_list_item_address, row.location.address);
        format.formatTextView(convertView, R.id.locations_list_item_distance, row.location.distance);

        return convertView;
    }
}
