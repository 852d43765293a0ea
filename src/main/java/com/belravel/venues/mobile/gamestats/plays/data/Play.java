/*
 * Turns one play XML Node into a plain data object. The constructor copies attributes (Type,
 * Period, Time, Scoring, the scores and Logo) and child texts (Description, HeadshotUrl, and
 * Available and Id under Replay) into public fields. PlayType.fromString maps the one-letter Type
 * code to an enum. The thumb Bitmap is not set here and stays null.
 */
package com.belravel.venues.mobile.gamestats.plays.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Play implements Serializable {

    public enum PlayType {
        HOME, AWAY, NEUTRAL;
        /**
         * Matching is exact and case-sensitive, so "h" or any unknown code falls back to NEUTRAL;
         * a null argument throws NullPointerException because equals is called on it.
         */
        public static PlayType fromString(String str) {
            if (str.equals("N")) {
                return NEUTRAL;
            }
            else if (str.equals("H")) {
                return HOME;
            }
            else if (str.equals("A")) {
                return AWAY;
            }
            else {
                return NEUTRAL; // just in case
            }
        }
    };

    public PlayType type;
    public String period;
    public String time;
    public boolean scoring;
    public String team_score;
    public String opp_score;
    public String game_score;
    public boolean logo;
    public String description;
    public String thumb_url;
    public Bitmap thumb;

    public boolean has_replay;
    public String replay_id;

    public Play (Node play_node) {
        type = PlayType.fromString(play_node.getAttributeWithName("Type"));
        period = play_node.getAttributeWithName("Period");
        time = play_node.getAttributeWithName("Time");
        scoring = play_node.getBooleanAttributeWithName("Scoring");
        team_score = play_node.getAttributeWithName("TeamScore");
        opp_score = play_node.getAttributeWithName("OppScore");
        game_score = play_node.getAttributeWithName("GameScore");
        logo = play_node.getBooleanAttributeWithName("Logo");
        description = play_node.getTextForChild("Description");
        thumb_url = play_node.getTextForChild("HeadshotUrl");
        // Boolean.valueOf gives true only for "true" in any letter case; "yes", "1" or null all
        // give false.
        has_replay = Boolean.valueOf(play_node.getChildWithName("Replay").getTextForChild("Available"));
        replay_id = play_node.getChildWithName("Replay").getTextForChild("Id");
    }
}
