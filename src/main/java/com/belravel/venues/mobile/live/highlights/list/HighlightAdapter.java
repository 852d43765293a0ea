/*
 * Renders a flat list of HighlightRow items, choosing one of five layouts per row from the row's
 * type and filling it from the row's label, Highlight or MediaItem. View types come from the Type
 * ordinal, so a recycled view passed back into getView already has the matching layout. Media rows
 * show either a cached thumbnail or a generic bitmap while ImageCache fetches the image, using the
 * handler and listener set through setCacheListener.
 */
package com.belravel.venues.mobile.live.highlights.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.util.config.Config;

public class HighlightAdapter extends ArrayListAdapter<HighlightRow>
{
    /**
     * Passed to ImageCache.retreiveImage for thumbnails not yet cached. It stays null until
     * setCacheListener is called.
     */
    private ImageCache.ImageCacheListener imageListener;
    private Handler handler;
    
    public HighlightAdapter(Context ctx)
    {
        super(ctx);
    }
    
    public void setCacheListener (ImageCache.ImageCacheListener l, Handler h)
    {
        imageListener = l;
        handler = h;
    }

    @Override
    protected View getView(View v, HighlightRow data, int pos)
    {
        // Each helper inflates a layout only when v is null and otherwise reuses the recycled view
        // as is, which relies on getItemViewType keeping different row types apart.
        switch (data.type)
        {
        
        case HEADER:
            v = getHeaderView(v, data);
            break;
            
        case HIGHLIGHT:
            v = getHighlightView(v, data);
            break;
            
        case NO_HIGHLIGHTS:
            v = getNoHighlightView(v, data);
            break;
            
        case MEDIA:
            v = getMediaView(v, data);
            break;

        case NO_MEDIA:
            v = getNoMediaView(v, data);
            break;
            
        }
        
        return v;
    }
    
    private View getHeaderView(View v, HighlightRow data)
    {
        if (v == null)
        {
            v = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        
        format.formatTextView(v, R.id.list_item_header_simple_header, data.label);
        
        return v;
    }
    
    private View getHighlightView(View v, HighlightRow data)
    {
        if (v == null)
        {
            v = inflate.inflate(R.layout.highlight_row, null);
        }
        
        format.formatTextView(v, R.id.highlight_row_description, data.highlight.description);
        format.formatTextView(v, R.id.highlight_row_title, data.highlight.title);
        format.formatImageView(v, R.id.highlight_row_thumb, iconForType(data.highlight.type));
        
        return v;
    }
    
    private View getNoHighlightView(View v, HighlightRow data)
    {
        if (v == null)
        {
            v = inflate.inflate(R.layout.highlight_row_no_highlights, null);
        }
        
        // Outside the venue the row's label is ignored, and the text view keeps whatever it held
        // when inflated or last bound.
        if (Config.inVenue())
        {
            format.formatTextView(v, R.id.no_highlights_text, data.label);
        }
        
        return v;
    }
    
    private View getNoMediaView(View v, HighlightRow data)
    {
        if (v == null)
        {
            v = inflate.inflate(R.layout.media_activity_list_item_no_media, null);
        }
        
        return v;
    }
    
    private View getMediaView(View v, HighlightRow data)
    {
        if (v == null)
        {
            v = inflate.inflate(R.layout.media_activity_list_item, null);
        }
        
        format.formatTextView(v, R.id.media_activity_list_item_date, data.item.date);
        format.formatTextView(v, R.id.media_activity_list_item_title, data.item.title);
        
        // Visibility is set in both branches because a recycled view may still show or hide the
        // description from its previous item. A null or empty description hides it.
        if (data.item.description != null && data.item.description.length() != 0)
        {
            format.setViewVisibility(v, R.id.media_activity_list_item_description, View.VISIBLE);
            format.formatTextView(v, R.id.media_activity_list_item_description, data.item.description);
        }
        else
            format.setViewVisibility(v, R.id.media_activity_list_item_description, View.GONE);
        
        // NEWS, PHOTOS and BLOG items get the caret icon; AUDIO and every other type get the play
        // icon.
        int caret = R.drawable.list_icon_play;
        
        switch (data.item.type)
        {
        case NEWS:
            caret = R.drawable.list_icon_caret;
            break;
        case AUDIO:
            caret = R.drawable.list_icon_play;
            break;
        case PHOTOS:
            caret = R.drawable.list_icon_caret;
            break;
        case BLOG:
            caret = R.drawable.list_icon_caret;
            break;
        default:
            caret = R.drawable.list_icon_play;
            break;
        }
        
        format.formatImageView(v, R.id.media_activity_list_item_caret, caret);
        format.formatImageView(v, R.id.media_activity_list_item_icon, MediaIconFactory.iconForType(data.item.type, MediaIconFactory.IconType.LIST));
        
        // When the flag is off, the badge's visibility is never touched. INVISIBLE, unlike GONE,
        // keeps the badge's space in the row.
        if (Config.VZW_EXCLUSIVE_ENABLED)
        {
            if (data.item.vzw_exclusive)
                format.setViewVisibility(v, R.id.media_activity_list_item_verizon, View.VISIBLE);
            else
                format.setViewVisibility(v, R.id.media_activity_list_item_verizon, View.INVISIBLE);
        }
        
        // Show the cached thumbnail, or a generic one while the real image loads
        if (ImageCache.containsImageForUrl(data.item.thumbUrl))
        {
            format.formatImageView(v, R.id.media_activity_list_item_thumb, ImageCache.cachedImageForUrl(data.item.thumbUrl));
        }
        else
        {
            format.formatImageView(v, R.id.media_activity_list_item_thumb, MediaIconFactory.getGenericBitmap(context));
            // The generic bitmap stays until the fetch completes. The item is passed along with
            // the URL, and the handler and listener are the ones stored by setCacheListener.
            ImageCache.retreiveImage(handler, data.item.thumbUrl, imageListener, data.item);
        }

        // Setting the tag on every bind keeps a recycled view from carrying the id of the item it
        // showed before.
        v.setTag(data.item.id);
        
        return v;
    }

    @Override
    public int getViewTypeCount()
    {
        // There are five row types, one per HighlightRow.Type constant, so every ordinal returned
        // by getItemViewType falls below this count, as Android list recycling requires.
        return HighlightRow.Type.values().length;
    }

    @Override
    public int getItemViewType(HighlightRow data)
    {
        return data.type.ordinal();
    }
    
    public static int iconForType(Highlight.Type type)
    {
        // The dunk icon is the starting value, so BBALL_DUNK, which has no case of its own,
        // reaches it through default.
        int iconId = R.drawable.live_video_highlight_icon_basketball_dunk;
        
        switch (type)
        {
        case BBALL_TWO_PT:
            iconId = R.drawable.live_video_highlight_icon_basketball_bucket_2;
            break;
        case BBALL_THREE_PT:
            iconId = R.drawable.live_video_highlight_icon_basketball_bucket_3;
            break;
        case HOCKEY_SAVE:
            iconId = R.drawable.live_video_highlight_icon_hockey_save;
            break;
        case HOCKEY_GOAL:
            iconId = R.drawable.live_video_highlight_icon_hockey_goal;
            break;
        case HOCKEY_SHOT:
            iconId = R.drawable.live_video_highlight_icon_hockey_shot;
            break;
        case HOCKEY_PENALTY:
            iconId = R.drawable.live_video_highlight_icon_hockey_penalty;
            break;
        case HOCKEY_FIGHT:
            iconId = R.drawable.live_video_highlight_icon_hockey_fight;
            break;
        case HOCKEY_HIT:
            iconId = R.drawable.live_video_highlight_icon_hockey_hit;
            break;
            
        default:
            break;
        }
        
        return iconId;
    }
}
