/*
 * Parses a media screen into one MediaGroup per "MediaSection" child, kept in order, together with
 * the "Unavailable" text and the button list from the "Buttons" child. Each group in turn holds
 * its MediaItems.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class MediaData extends ArrayList<MediaGroup>
{
    private static final long serialVersionUID = 6347397941190006926L;
    private static final String NODE_GROUP = "MediaSection";
    public MediaData(Node node) 
    {
        super(node.countChildrenWithName(NODE_GROUP));
        unavailable_text = node.getTextForChild("Unavailable");
        buttons = new ButtonData(node.getChildWithName("Buttons"));
        ArrayList<Node> nodes = node.getChildrenWithName(NODE_GROUP);
        for(Node n : nodes)
            super.add(new MediaGroup(n));
    }
    
    public ButtonData buttons;
    public String unavailable_text;
}
