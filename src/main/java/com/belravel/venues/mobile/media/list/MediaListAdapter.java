/*
 * Turns a list of MediaRow entries into list views, inflating a separate layout for header, media
 * and empty-state rows, and reusing the passed-in view when one is given. Media rows are filled
 * from their item: date, title, an optional description, a caret or play icon by media type, a
 * type icon, an optional exclusive badge and a thumbnail. Cached thumbnails from ThumbnailCache
 * are shown at once. Otherwise a generic bitmap is shown and a fetch is started with the handler
 * and listener stored by setCacheListener, so that method should be called before media rows are
 * drawn.
 */
package com.belravel.venues.mobile.media.list;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;

public class MediaListAdapter extends ArrayListAdapter<MediaRow> 
{
	/**
	 * Receives thumbnail fetch results and is passed, with handler, to ThumbnailCache for each
	 * uncached thumbnail; both stay null until setCacheListener is called.
	 */
	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	/**
	 * Taken from the context once in the constructor and used to build the header background
	 * resource name.
	 */
	private Resources resources;
	
	public MediaListAdapter(Context ctx, ArrayList<MediaRow> dataset) 
	{
		super(ctx, dataset);
		this.resources = ctx.getResources();
	}
	
	public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler)
	{
		this.imageListener = listener;
		this.handler = handler;
	}
	
	@Override
	protected View getView(View convertView, MediaRow row, int position) 
	{
		View v_out = null;
		// Each row type has its own builder and layout, so a passed-in view is only filled
		// correctly when it was built for the same row type.
		switch(row.type)
		{
			case HEADER:
				v_out = getHeaderView(convertView, row);
				break;
			case MEDIA:
				v_out = getMediaView(convertView, row);
				break;
			case NO_MEDIA:
				v_out = getNoMediaView(convertView, row);
				break;
		}
		return v_out;
	}

	private View getHeaderView(View convertView, MediaRow row) 
	{
		if(convertView == null)
		{
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		// The background drawable is looked up by name: the header root string followed by the
		// current resource id, resolved through ResourceCache.
		convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context,  resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
		this.format.formatTextView(convertView, R.id.list_item_header_simple_header, row.group.heading);
		return convertView;
	}

	private View getNoMediaView(View convertView, MediaRow row) 
	{
		if(convertView == null)
		{
			convertView = inflate.inflate(R.layout.media_activity_list_item_no_media, null);
		}
		return convertView;
	}

	private View getMediaView(View convertView, MediaRow row) 
	{
		// View holding everything
		if(convertView == null)
		{
			convertView = inflate.inflate(R.layout.media_activity_list_item, null);
		}
		
		// Title: date or article title
		this.format.formatTextView(convertView, R.id.media_activity_list_item_date, row.item.date);
		this.format.formatTextView(convertView, R.id.media_activity_list_item_title, row.item.title);
		
		
		// A null or empty description hides the view with GONE so it takes no space; a reused view
		// that had it hidden is made visible again here.
		if(row.item.description != null && row.item.description.length() != 0)
		{
			this.format.setViewVisibility(convertView, R.id.media_activity_list_item_description, View.VISIBLE);
			this.format.formatTextView(convertView, R.id.media_activity_list_item_description, row.item.description);
		}
		else
		{
			this.format.setViewVisibility(convertView, R.id.media_activity_list_item_description, View.GONE);
		}
		
		
		int caretImageId;
		// NEWS, PHOTOS and BLOG get the caret, while AUDIO and every other type get the play icon.
		switch(row.item.type)
		{
			// grey caret
			case NEWS:
				caretImageId = R.drawable.list_icon_caret;
				break;
			case AUDIO:
				caretImageId = R.drawable.list_icon_play;
				break;
			case PHOTOS:
				caretImageId = R.drawable.list_icon_caret;
				break;
			case BLOG:
				caretImageId = R.drawable.list_icon_caret;
				break;
			default:
				// play triangle
				caretImageId = R.drawable.list_icon_play;
				break;
		}
		
		this.format.formatImageView(convertView, R.id.media_activity_list_item_caret, caretImageId);
		
		
		this.format.formatImageView(convertView, R.id.media_activity_list_item_icon, MediaIconFactory.iconForType(row.item.type, MediaIconFactory.IconType.LIST));
		
		
		// When the flag is off, the badge visibility is left as the layout or reused view has it;
		// INVISIBLE, unlike GONE, keeps the badge's space so rows line up.
		if(Config.VZW_EXCLUSIVE_ENABLED)
		{
			if(row.item.vzw_exclusive == true)
			{
				this.format.setViewVisibility(convertView, R.id.media_activity_list_item_verizon, View.VISIBLE);
			}
			else
			{
				this.format.setViewVisibility(convertView, R.id.media_activity_list_item_verizon, View.INVISIBLE);
			}
		}
		
		// Tags the row view with the item id, so code holding the view can tell which item it
		// shows.
		convertView.setTag(row.item.id);
		
		/* handle imaging */
		if(ThumbnailCache.containsImageForUrl(row.item.thumbUrl))
		{
			this.format.formatImageView(convertView, R.id.media_activity_list_item_thumb, ThumbnailCache.cachedImageForUrl(row.item.thumbUrl));
		}
		else
		{
			this.format.formatImageView(convertView, R.id.media_activity_list_item_thumb, MediaIconFactory.getGenericBitmap(context));
			
			ThumbnailCache.retreiveImage(handler, row.item.thumbUrl, imageListener, row.item);
		}
		
		return convertView;
	}

	public int getViewTypeCount()
	{
		// Three row types give three view types, and getItemViewType returns each row's enum
		// ordinal (HEADER 0, MEDIA 1, NO_MEDIA 2), which is always below this count.
		return MediaRow.Type.values().length;
	}
	
	public int getItemViewType(MediaRow object)
	{
		return object.type.ordinal();
	}
}
