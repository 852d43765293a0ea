/*
 * Builds an ordered list with one ButtonItem for each "Button" child of the given node, and sizes
 * the list to that child count up front.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ButtonData extends ArrayList<ButtonItem>
{
    private static final long serialVersionUID = 5576264325230127869L;

    public ButtonData(Node node) {
        
        super(node.countChildrenWithName("Button"));
        
        ArrayList<Node> buttons = node.getChildrenWithName("Button");
        
        for(Node n : buttons) {
            super.add(new ButtonItem(n));
        }
    }
    
}
