/*
 * Parses a game's play-by-play root Node. Title and DefaultPeriod are read as texts, and the home
 * and away teams are built as BoxScoreTeam from their child nodes. One Plays list per Plays child
 * is then kept, in document order, as the elements of this list.
 */
package com.belravel.venues.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreTeam;

import java.util.ArrayList;

public class PlaysData extends ArrayList<Plays> {

    public String title;
    public String default_tab;
    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;
    public String record;
    public String mascot;
    public String full_name;
    public String triCode;

    private static final long serialVersionUID = -2046976448223702641L;

    public PlaysData(Node plays_node) {
        title = plays_node.getTextForChild("Title");
        default_tab = plays_node.getTextForChild("DefaultPeriod");
        homeTeam = new BoxScoreTeam(plays_node.getChildWithName("HomeTeam"));
        awayTeam = new BoxScoreTeam(plays_node.getChildWithName("AwayTeam"));
        // Each Plays child becomes one element, so three such children give size() 3, and none
        // leaves the list empty.
        ArrayList<Node> quarters = plays_node.getChildrenWithName("Plays");
        for (Node quarter : quarters) {
            this.add(new Plays(quarter));
        }
    }
}
