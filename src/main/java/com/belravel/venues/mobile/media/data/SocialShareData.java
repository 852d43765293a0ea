/*
 * Reads the per-network share strings from a social node: the Facebook and Twitter text, the share
 * URL from SocialUrl, and a general Text. It can be written with Java serialization.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class SocialShareData implements Serializable
{
    private static final long serialVersionUID = 3314210707714415136L;
    
    private static final String NODE_FB = "Facebook", NODE_TWITTER = "Twitter", NODE_TEXT = "Text", NODE_URL = "SocialUrl";
    
    public SocialShareData(Node node) 
    {
        facebook = node.getTextForChild(NODE_FB);
        twitter = node.getTextForChild(NODE_TWITTER);
        url = node.getTextForChild(NODE_URL);
        text = node.getTextForChild(NODE_TEXT);
    }
    
    public String facebook, twitter, url, text;
}
