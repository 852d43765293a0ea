/*
 * Builds a map of games from every Game child of a node, keyed by each game's Id attribute, and
 * keeps the node's CurrentGameId and FeatureTriCode text alongside.
 */
package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A generic container hash map for {@link CheckinGame}s and its parsing logic
 */
public class CheckinsData extends HashMap<String, CheckinGame> implements Serializable {

    private static final long serialVersionUID = -4377831242534400572L;
    public String current_id;
    public String feature_tri;

    public CheckinsData(Node n) {
        current_id = n.getTextForChild("CurrentGameId");
        feature_tri = n.getTextForChild("FeatureTriCode");

        for (Node game_node : n.getChildrenWithName("Game")) {
            CheckinGame g = new CheckinGame(game_node);
            // A later Game node with the same id replaces the earlier entry, so the map can hold
            // fewer games than there are Game nodes.
            super.put(g.id, g);
        }
    }

}
