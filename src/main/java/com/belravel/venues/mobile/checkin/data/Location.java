/*
 * Holds a check-in place, filled either from a node's Name, Address and Id text or from one JSON
 * entry returned by a check-in service. The JSON constructor switches on the service: the
 * Foursquare entry carries a distance in meters, while Gowalla and Facebook Places entries give
 * coordinates from which the distance to the user's android.location.Location is computed. Each
 * distance goes through convertAndFormatDistance and gets a ft or mi suffix picked by a 528-foot
 * threshold. A missing nested JSON object is replaced by an empty one, so the optString defaults
 * apply instead of an exception.
 */
package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for check-in location data provided by either a {@link Node} or a check-in
 * service
 */
public class Location implements Serializable {

    private static final long serialVersionUID = -8279375996269683961L;
    public String name;
    public String id;
    public String address;
    /**
     * Display text such as "328.1 ft" or "0.62 mi". It is empty when a Gowalla or Facebook entry
     * lacks coordinates, and null for node-built locations.
     */
    public String distance;
    public String lat;
    public String lng;
    public String url;
    /**
     * Set only for Gowalla entries.
     */
    public String checkin_url;
    /**
     * user_lat and user_long are set only for Facebook Places entries.
     */
    public String user_lat;
    public String user_long;

    /**
     * Instantiate object from {@link Node}
     * @param n node containing information for this location
     */
    public Location(Node n) {
        name = n.getTextForChild("Name");
        address = n.getTextForChild("Address");
        id = n.getTextForChild("Id");
    }

    /**
     *
     * @param object JSON Object for LocationEntry
     * @param service which check-in service was used
     * @param l the user's current location
     */
    public Location(JSONObject object, CheckinServicesManager.CheckinServiceSelection service, android.location.Location l) {
        // A selection with no case here leaves every field null.
        switch (service) {
            case FOURSQUARE:
                JSONObject venue;
                try {
                    venue = object.getJSONObject("venue");
                } catch (JSONException e) {
                    venue = new JSONObject();
                }

                JSONObject location;
                try {
                    location = venue.getJSONObject("location");
                } catch (JSONException e) {
                    location = new JSONObject();
                }

                // Unlike the other fields, a missing venue id stays null rather than empty.
                this.id = venue.optString("id", null);
                this.name = venue.optString("name", "");
                this.address = location.optString("address", "");
                // With no distance, the -1 default makes convertAndFormatDistance return 0.0, and
                // the suffix test sees a negative value, giving "0.0 ft".
                int dist = location.optInt("distance", -1);
                double converted_distance = convertAndFormatDistance(dist);
                this.distance = converted_distance + ((dist * 3.281) < 528 ? " ft" : " mi");
                break;

            case GOWALLA:
                final String spots_pattern = "/spots/";
                this.url = object.optString("url", "");
                if (this.url.contains(spots_pattern)) {
                        // Takes everything after the first "/spots/", so "/spots/123" yields
                        // "123". A url without that pattern leaves id null.
                        this.id = this.url.substring(this.url.indexOf(spots_pattern) + spots_pattern.length());
                }
                this.name = object.optString("name", "");
                this.checkin_url = object.optString("checkins_url", "");

                JSONObject address_obj;
                try {
                    address_obj = object.getJSONObject("address");
                } catch (JSONException e) {
                    address_obj = new JSONObject();
                }
                String locality = address_obj.optString("locality", "");
                String region = address_obj.optString("region", "");
                // The comma is added only after a non-empty locality: "Austin" and "TX" give
                // "Austin, TX", while an empty locality gives just "TX".
                this.address = locality + (!locality.isEmpty() ? ", " : "") + region;

                this.lat = object.optString("lat", "");
                this.lng = object.optString("lng", "");
                if (!this.lat.isEmpty() && !this.lng.isEmpty()) {
                    // distanceBetween puts the distance in meters into res[0] and bearings into
                    // the rest; only res[0] is read. Coordinates that are not numeric make
                    // parseDouble throw.
                    float res[] = new float[3];
                    android.location.Location.distanceBetween(l.getLatitude(), l.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng), res);
                    // This converted_distance is the variable declared in the Foursquare case,
                    // since switch cases share one scope; each case assigns it before use.
                    converted_distance = convertAndFormatDistance(res[0]);
                    this.distance = converted_distance + ((res[0] * 3.281) < 528 ? " ft" : " mi");
                }
                else {
                    this.distance = "";
                }
                break;

            case FB_PLACES:
                // The user's location must be non-null here, because it is read below whether or
                // not the entry has coordinates.
                this.id = object.optString("id", "");
                this.name = object.optString("name", "");

                JSONObject loc;
                try {
                    loc = object.getJSONObject("location");
                } catch (JSONException e) {
                    loc = new JSONObject();
                }

                this.address = loc.optString("street", "");
                // The user's position goes with the check-in as its coordinates.
                this.user_lat = Double.toString(l.getLatitude());
                this.user_long = Double.toString(l.getLongitude());
                this.lat = loc.optString("latitude", "");
                this.lng = loc.optString("longitude", "");
                if (!this.lat.isEmpty() && !this.lng.isEmpty()) {
                    float results[] = new float[3];
                    android.location.Location.distanceBetween(l.getLatitude(), l.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng), results);
                    converted_distance = convertAndFormatDistance(results[0]);
                    this.distance = converted_distance + ((results[0] * 3.281) < 528 ? " ft" : " mi");
                }
                else {
                    this.distance = "";
                }
                break;
        }


    }

    /**
     * Converts a num representing meters into an approprate format for either feet or miles, and then formats it to the appropriate decimal place
     * @param num distance in meters to be converted
     * @return number in feet or miles formatted to appropriate decimal places
     */
    private double convertAndFormatDistance(double num) {
        // Covers the -1 that the Foursquare case uses for a missing distance.
        if (num < 0)
            return 0.0d;

        // 528 ft is a tenth of a mile; beyond it the value is given in miles.
        num = num * 3.281d;  // Convert to feet
        double rounded_num = 0.0d;
        if (num > 528.0) {   // Convert to miles if this is a large distance
            DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            // US symbols make the format use a '.' decimal point, which Double.valueOf can parse
            // whatever the device locale is. For example, 1000 m is 3281 ft, 3281 / 5280 = 0.6214,
            // and that formats as 0.62.
            rounded_num = Double.valueOf(df.format(num / 5280.0));
        } else {
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            // Feet are kept to one decimal: 100 m becomes 328.1.
            rounded_num = Double.valueOf(df.format(num));
        }

        // Returning a double drops trailing zeros, and whole numbers print with ".0" once
        // concatenated, so 100.0 ft shows as "100.0 ft".
        return rounded_num;
    }

}
