/*
 * Parses one media section: the Heading attribute plus one MediaItem per "Item" child, kept in
 * document order. While adding items it sets a has-flag for each media type it sees, so callers
 * can check which kinds a section holds without scanning it.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class MediaGroup extends ArrayList<MediaItem>
{
    private static final long serialVersionUID = 8074093889154610609L;
    
    private static final String NODE_ITEM = "Item", ATTR_HEAD = "Heading";
    
    public MediaGroup(Node node) 
    {
        super(node.countChildrenWithName(NODE_ITEM));
        heading = node.getAttributeWithName(ATTR_HEAD);
        
        // Flags start false, so a section with no items reports no types; each item can only turn
        // on its own type's flag.
        hasFanFeedr = false;
        hasPhotos = false;
        hasVideo = false;
        hasAudio = false;
        hasNews = false;
        hasBlogs = false;
        
        ArrayList<Node> nodes = node.getChildrenWithName(NODE_ITEM);
        for(Node n : nodes) {
            MediaItem item = new MediaItem(n);
            super.add(item);
            
            switch(item.type)
            {
                case NEWS:
                    hasNews = true;
                    break;
                case VIDEO:
                    hasVideo = true;
                    break;
                case AUDIO:
                    hasAudio = true;
                    break;
                case PHOTOS:
                    hasPhotos = true;
                    break;
                case FANFEEDR:
                    hasFanFeedr = true;
                    break;
                case BLOG:
                    hasBlogs = true;
                    break;
            }
        }
    }
    
    public String heading;
    public boolean hasPhotos, hasFanFeedr, hasNews, hasVideo, hasAudio, hasBlogs;

}
