/*
 * Holds one list row: a group heading, a media item, or a bare type such as NO_MEDIA with neither
 * set; type tells the adapter which field to read.
 */
package com.belravel.venues.mobile.media.list;

import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;

public class MediaRow 
{
	public enum Type {HEADER, MEDIA, NO_MEDIA};

	public MediaItem item;
	public MediaGroup group;
	public Type type;
	
	public MediaRow(MediaGroup group)
	{
		this.group = group;
		type = Type.HEADER;
	}
	
	public MediaRow(MediaItem item)
	{
		this.item = item;
		type = Type.MEDIA;
	}
	
	public MediaRow(Type type)
	{
		this.type = type;
	}
}
