/*
 * A list of Play objects for one group of plays: heading comes from the Label attribute, and each
 * Play child node becomes one Play, in document order.
 */
package com.belravel.venues.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class Plays extends ArrayList<Play> implements Serializable{
    public String heading;

    public Plays (Node plays_node) {
        heading = plays_node.getAttributeWithName("Label");
        for (Node play_node : plays_node.getChildrenWithName("Play")) {
            this.add(new Play(play_node));
        }
    }
}
