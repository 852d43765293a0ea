/*
 * Holds a venue check-in's venue, event, time, date and comment, built from a node's child text or
 * from strings. toNetworkString writes the fields back under the same child names inside a
 * VenueCheckin root, so a node parsed here can be rebuilt.
 */
package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class VenueCheckin implements Serializable {

    public static final String NODE_ROOT = "VenueCheckin";
    public String venue;
    public String event;
    public String formatted_time;
    public String formatted_date;
    public String comment;

    public VenueCheckin(Node n) {
        venue = n.getTextForChild("Venue");
        event = n.getTextForChild("Event");
        formatted_time = n.getTextForChild("Time");
        formatted_date = n.getTextForChild("Date");
        comment = n.getTextForChild("Comment");
    }

    /**
     * Arguments follow the order venue, event, time, date, comment.
     */
    public VenueCheckin(String v, String e, String t, String d, String c) {
        venue = v;
        event = e;
        formatted_time = t;
        formatted_date = d;
        comment = c;
    }

    /**
     * Date is written before Time, the reverse of the constructor's argument order. Parsing looks
     * children up by name, so the order does not affect reading.
     */
    public String toNetworkString() {
        Node n = new Node(VenueCheckin.NODE_ROOT);
        n.addChild(new Node("Venue", venue));
        n.addChild(new Node("Event", event));
        n.addChild(new Node("Date", formatted_date));
        n.addChild(new Node("Time", formatted_time));
        n.addChild(new Node("Comment", comment));
        return n.toNetworkString();
    }
}
