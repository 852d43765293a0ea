/*
 * One entry in the highlights list: a Type tag telling HighlightAdapter which layout to use, plus
 * at most one payload field read for that type (label, highlight or item). Each constructor sets
 * only its own fields and leaves the rest null.
 */
package com.belravel.venues.mobile.live.highlights.list;

import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.media.data.MediaItem;

public class HighlightRow
{
    public enum Type
    {
        HEADER,
        HIGHLIGHT,
        NO_HIGHLIGHTS,
        MEDIA,
        NO_MEDIA;
    }
    
    public Type type;
    public String label;
    public Highlight highlight;
    public MediaItem item;
    
    public HighlightRow(String heading)
    {
        type = Type.HEADER;
        label = heading;
    }
    
    public HighlightRow(String text, Type t)
    {
        type = t;
        label = text;
    }
    
    /**
     * Used for rows that need no payload, such as NO_MEDIA, whose view reads nothing from the row.
     */
    public HighlightRow(Type t)
    {
        type = t;
    }
    
    public HighlightRow(Highlight high)
    {
        type = Type.HIGHLIGHT;
        highlight = high;
    }
    
    public HighlightRow(MediaItem item)
    {
        type = Type.MEDIA;
        this.item = item;
    }
}
