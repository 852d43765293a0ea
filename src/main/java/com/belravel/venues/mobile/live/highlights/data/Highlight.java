/*
 * Holds one replay highlight read from an XML node. The constructor copies the node's Id and Type
 * attributes and its Title and Description child text into public fields, converting the type code
 * into a Type constant. Being Serializable, instances can travel inside HighlightSection and
 * HighlightData.
 */
package com.belravel.venues.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Highlight implements Serializable
{
    private static final long serialVersionUID = 7091020723455803066L;
    
    private static final String ATTR_ID = "Id";
    private static final String ATTR_TYPE = "Type";
    private static final String NODE_TITLE = "Title";
    private static final String NODE_DESCR = "Description";
    private static final String ATTR_TIME = "Time";
    
    public enum Type
    {
        BBALL_TWO_PT,
        BBALL_THREE_PT,
        BBALL_DUNK,
        HOCKEY_SAVE,
        HOCKEY_GOAL,
        HOCKEY_SHOT,
        HOCKEY_PENALTY,
        HOCKEY_FIGHT,
        HOCKEY_HIT;
        
        public static Type fromString(String code)
        {
            // Each code is a single character matched exactly. Any other code, such as "F" or "X",
            // falls through to HOCKEY_FIGHT, and a null code throws NullPointerException from
            // equals.
            return (code.equals("2") ? BBALL_TWO_PT :
                    code.equals("3") ? BBALL_THREE_PT :
                    code.equals("D") ? BBALL_DUNK :
                    code.equals("H") ? HOCKEY_HIT : 
                    code.equals("G") ? HOCKEY_GOAL :
                    code.equals("S") ? HOCKEY_SHOT :
                    code.equals("V") ? HOCKEY_SAVE :
                    code.equals("P") ? HOCKEY_PENALTY : HOCKEY_FIGHT);
        }
    }
    
    public String id;
    public Type type;
    public String title;
    public String description;
    
    public Highlight(Node node)
    {
        id = node.getAttributeWithName(ATTR_ID);
        type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
        title = node.getTextForChild(NODE_TITLE);
        description = node.getTextForChild(NODE_DESCR);
    }
}
