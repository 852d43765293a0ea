package com.belravel.venues.mobile.checkin.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Information for an event to checkin to
 *
 * May be parsed from a {@link Node}
 */
public class CheckinGame implements Serializable {

    /**
     * Fixed so previously serialized games stay readable; changing it makes their deserialization
     * fail.
     */
    private static final long serialVersionUID = -8179181573891569634L;
    public String id;
    public boolean available;
    public String event;
    public String count;
    public String date;
    public String opp_tricode;
    public String result;
    public String location;
    public String service;
    public CheckinTeam home_team;
    public CheckinTeam away_team;
    public Bitmap logo;

    public CheckinGame(Node n) {
        id = n.getAttributeWithName("Id");
        // Case-insensitive match, so "true" and "True" also count as available; any other value
        // means unavailable.
        available =n.getAttributeWithName("Available").toUpperCase().equals("TRUE");
        opp_tricode = n.getAttributeWithName("OpponentTriCode");
        result = n.getTextForChild("Result");

        home_team = new CheckinTeam(n.getChildWithName("HomeTeam"));
        away_team = new CheckinTeam(n.getChildWithName("AwayTeam"));
        // Away team comes first, e.g. away "A" and home "B" give "A vs. B".
        event = away_team.name + " vs. " + home_team.name;

        count = n.getTextForChild("Fans");
        date = n.getTextForChild("Date");
    }

    /**
     * Create a checkin game using strings
     * @param event name of the event
     * @param loc name of the location
     * @param date date of the event
     * @param service check-in service used to get the location
     * @param opp_tricode tricode for the opponent team
     */
    public CheckinGame(String event, String loc, String date, String service,
                       String opp_tricode) {
        // Teams, count and logo stay null here; only the XML constructor fills the teams.
        this.event = event;
        this.location = loc;
        this.date = date;
        this.service = service;

        // Defaults to empty rather than null; the chained constructors overwrite it afterwards.
        this.result = "";
        this.opp_tricode = opp_tricode;
    }

    /**
     * Create a checkin game using strings
     * @param event name of the event
     * @param loc name of the location
     * @param date date of the event
     * @param service check-in service used to get the location
     * @param opp_tricode tricode for the opponent team
     * @param result result of the game
     */
    public CheckinGame(String event, String loc, String date, String service,
                       String opp_tricode, String result) {
        this(event, loc, date, service, opp_tricode);
        this.result = result;
    }

    /**
     * Create a checkin game using strings
     * @param event name of the event
     * @param loc name of the location
     * @param date date of the event
     * @param service check-in service used to get the location
     * @param opp_tricode tricode for the opponent team
     * @param result result of the game
     * @param logo logo image
     */
    public CheckinGame(String event, String loc, String date, String service,
                       String opp_tricode, String result, Bitmap logo) {
        this(event, loc, date, service, opp_tricode);
        this.result = result;
        this.logo = logo;
    }

    /**
     * Create a checkin game using strings
     * @param event name of the event
     * @param count number of fans
     * @param date date of the event
     */
    public CheckinGame(String event, String count, String date) {
        // Leaves location, service, result and both teams null.
        this.event = event;
        this.count = count;
        this.date = date;
        this.opp_tricode = "ATL";
    }

}
