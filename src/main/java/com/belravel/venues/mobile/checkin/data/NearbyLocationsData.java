package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An array of {@link Location}s and its parsing logic
 */
public class NearbyLocationsData extends ArrayList<Location> {

    private static final long serialVersionUID = 5020636785741586611L;

    public NearbyLocationsData(Node n) {
        for (Node location_node : n.getChildrenWithName("Location")) {
            super.add(new Location(location_node));
        }
    }

    /**
     * Produces exactly one Location per array index, in array order.
     */
    public NearbyLocationsData(JSONArray items, CheckinServicesManager.CheckinServiceSelection service, android.location.Location l) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject object;
            try {
                object = (JSONObject) items.get(i);
            } catch (JSONException e) {
                // An unreadable element becomes an empty object, so its Location gets only the
                // defaults instead of the whole parse failing.
                object = new JSONObject();
                DLog.v("Caught JSONExcpetion parsing items array in NearbyLocationsData: " + e.getMessage());
            }

            super.add(new Location(object, service, l));
        }
    }

    /**
     * Verify if a location with given id is already in the array
     * @param id unique identifier for location
     * @return true if present false otherwise
     */
    public boolean hasEntry(String id) {
        // Linear scan. id must be non-null, and entries whose id is null never match.
        for (Location l : this) {
            if (id.equals(l.id)) {
                return true;
            }
        }
        return false;
    }
}
