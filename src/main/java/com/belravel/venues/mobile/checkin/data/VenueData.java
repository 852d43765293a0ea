/*
 * Holds a venue's name, event, text, and its Foursquare name and id and Facebook id, all read from
 * the child text of a node.
 */
package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;

/**
 * Container for venue checkin data
 *
 * May be parsed from a {@link Node}
 */
public class VenueData {

    public String name;
    public String event;
    public String text;
    public String foursquare_name;
    public String foursquare_id;
    public String facebook_id;
    public boolean available;

    public VenueData(Node n) {
        name = n.getTextForChild("Name");
        event = n.getTextForChild("Event");
        text = n.getTextForChild("Text");
        foursquare_name = n.getTextForChild("FoursquareName");
        foursquare_id = n.getTextForChild("FoursquareId");
        facebook_id = n.getTextForChild("FacebookId");
        // Nothing in the node is read for this flag, so every parsed venue starts out available.
        available = true;
    }

}
