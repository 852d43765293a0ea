/*
 * Copies a MediaItem's type and its seven string fields into a serializable form; the social data,
 * video type and id, and exclusive flag are not carried over.
 */
package com.belravel.venues.mobile.media.data;

import java.io.Serializable;

//version of MediaItem that can be Serializable
public class SerializableMediaItem implements Serializable
{
    public SerializableMediaItem(MediaItem item)
    {
        type= item.type;
        title = item.title;
        description = item.description;
        date = item.date;
        url = item.url;
        thumbUrl = item.thumbUrl;
        id = item.id;
        socialUrl = item.socialUrl;
    }
    private static final long serialVersionUID = 2575127344923817226L;
    public MediaItem.Type type;
    public String url, date, title, description, thumbUrl, id, socialUrl;
}
