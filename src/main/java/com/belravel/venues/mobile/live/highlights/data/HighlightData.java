/*
 * Builds the top-level highlight model from an XML node by wrapping each ReplaySection child in a
 * HighlightSection, in the order getChildrenWithName returns them, and keeping the Unavailable
 * child's text separately.
 */
package com.belravel.venues.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class HighlightData implements Serializable
{   
    private static final String NODE_SEC = "ReplaySection";
    private static final long serialVersionUID = 2768921979307228927L;

    public ArrayList<HighlightSection> sections;
    public String unavailable_text;
    
    public HighlightData(Node node)
    {
        // The list is presized from the same child count, so it does not need to grow while being
        // filled.
        sections = new ArrayList<HighlightSection>(node.countChildrenWithName(NODE_SEC));
        
        for (Node sec : node.getChildrenWithName(NODE_SEC))
        {
            sections.add(new HighlightSection(sec));
        }
        
        unavailable_text = node.getTextForChild("Unavailable");
    }
}
