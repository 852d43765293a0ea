/*
 * Wraps one Location as a row for LocationsAdapter to display.
 */
package com.belravel.venues.mobile.checkin.list;

import com.belravel.venues.mobile.checkin.data.Location;

public class LocationRow
{
    public Location location;

    public LocationRow (Location l)
    {
        this.location = l;
    }

}
