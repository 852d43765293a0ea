/*
 * Holds the Type and Text attributes read from one button node.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

public class ButtonItem
{
    public String type, text;
    public ButtonItem(Node node)
    {
        type = node.getAttributeWithName("Type");
        text = node.getAttributeWithName("Text");
    }
}
