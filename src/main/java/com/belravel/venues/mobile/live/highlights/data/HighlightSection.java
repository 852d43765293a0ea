/*
 * Turns one ReplaySection node into a heading plus a list with one Highlight per Replay child,
 * giving HighlightData a two-level tree of sections and highlights.
 */
package com.belravel.venues.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class HighlightSection implements Serializable
{
    private static final long serialVersionUID = -5649774476718775903L;
    
    private static final String NODE_HIGH = "Replay";
    private static final String ATTR_HEAD = "Heading";

    public String heading;
    public ArrayList<Highlight> highlights;
    
    public HighlightSection(Node node)
    {
        // The capacity matches the Replay child count, so a section with no replays gets an empty,
        // non-null list.
        highlights = new ArrayList<Highlight>(node.countChildrenWithName(NODE_HIGH));
        heading = node.getAttributeWithName(ATTR_HEAD);
        
        for (Node hi : node.getChildrenWithName(NODE_HIGH))
        {
            highlights.add(new Highlight(hi));
        }
    }
}
