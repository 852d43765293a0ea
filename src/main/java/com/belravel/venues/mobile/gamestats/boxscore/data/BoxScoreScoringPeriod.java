/*
 * Holds the plays for one period, as a list that also carries a heading. It is built from either a
 * scoring-period or a penalty-period node, and it collects both PenaltyPlay and ScoringPlay
 * children.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class to store a set of scoring plays for a particular period in a game
 */

public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> implements Serializable {
	
	private static final long serialVersionUID = 2434261062849278146L;
    private static final String NODE_PLAY_SCO = "ScoringPlay";
    private static final String NODE_PLAY_PEN = "PenaltyPlay";

	private static final String ATTR_HEADING = "Heading";
	
	public String heading;
	
	public BoxScoreScoringPeriod(Node node)
	{
		// Sizes the list up front to the total play count. For example, 2 penalty plays and 3
		// scoring plays give a capacity of 5, so the adds below never grow it.
		super(node.countChildrenWithName(NODE_PLAY_SCO) + node.countChildrenWithName(NODE_PLAY_PEN));
		
		heading = node.getAttributeWithName(ATTR_HEADING);
		
        // Penalty plays are always added before scoring plays, whatever their order in the packet,
        // so the rendered rows follow that grouping.
        for(Node play_node: node.getChildrenWithName(NODE_PLAY_PEN))
        {
            this.add(new BoxScoreScoringPlay(play_node));
        }

        for(Node play_node: node.getChildrenWithName(NODE_PLAY_SCO))
        {
            this.add(new BoxScoreScoringPlay(play_node));
        }
	}
}
