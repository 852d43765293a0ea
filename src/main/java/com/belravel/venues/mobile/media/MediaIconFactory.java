/*
 * Maps each media item type to a drawable resource id in one of three icon sets, and caches a
 * decoded generic thumbnail bitmap. The list and tab maps are filled once in the static
 * initializer. The tab set picks dark or light drawables from the theme of the current URL id at
 * class load. iconForType reads from these maps. getGenericBitmap builds a resource name from a
 * string resource plus the current resource id, decodes it on first request, and serves later
 * requests for the same name from a static map.
 */
package com.belravel.venues.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.android.R;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.media.data.MediaItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Home for Media icon resource references.  This class should be used instead
 * of directly referencing icon resources from the Media R file.  Certain convenience
 * methods have been written that are used in the code base.
 */
public class MediaIconFactory {

	/**
	 * Selects which of the three maps iconForType consults.
	 */
	public static enum IconType {HOME, TAB, LIST}
	
	private static final Map<MediaItem.Type, Integer> homeIcons;
	private static final Map<MediaItem.Type, Integer> mediaTabIcons;
	private static final Map<MediaItem.Type, Integer> mediaListIcons;
	/**
	 * Decoded bitmaps keyed by the built resource name; nothing here removes entries, so each
	 * decoded thumbnail stays held for the life of the class.
	 */
	private static HashMap<String, Bitmap> genericThumbs = new HashMap<String, Bitmap>();

	static {

		//
		//	Media list icon resource set
		//
		mediaListIcons = new HashMap<MediaItem.Type, Integer>();
		mediaListIcons.put(MediaItem.Type.AUDIO, R.drawable.media_list_icon_audio);
		mediaListIcons.put(MediaItem.Type.BLOG, R.drawable.media_list_icon_blogs);
		mediaListIcons.put(MediaItem.Type.NEWS, R.drawable.media_list_icon_news);
		mediaListIcons.put(MediaItem.Type.PHOTOS, R.drawable.media_list_icon_photos);
		mediaListIcons.put(MediaItem.Type.VIDEO, R.drawable.media_list_icon_video);


		//
		//	Media tab icon resource set
		//
		mediaTabIcons = new HashMap<MediaItem.Type, Integer>();
		// The theme check runs once per entry when the class loads, so a later theme change in the
		// same process does not change these ids.
		mediaTabIcons.put(MediaItem.Type.AUDIO,
				ThemeManager.darkThemed(com.belravel.common.android.util.config.BaseConfig.CURRENT_URL_ID) ? R.drawable.media_icon_audio_dark : R.drawable.media_icon_audio_light);
		mediaTabIcons.put(MediaItem.Type.BLOG,
				ThemeManager.darkThemed(com.belravel.common.android.util.config.BaseConfig.CURRENT_URL_ID) ? R.drawable.media_icon_blogs_dark : R.drawable.media_icon_blogs_light);
		mediaTabIcons.put(MediaItem.Type.NEWS,
				ThemeManager.darkThemed(com.belravel.common.android.util.config.BaseConfig.CURRENT_URL_ID) ? R.drawable.media_icon_news_dark : R.drawable.media_icon_news_light);
		mediaTabIcons.put(MediaItem.Type.PHOTOS,
				ThemeManager.darkThemed(com.belravel.common.android.util.config.BaseConfig.CURRENT_URL_ID) ? R.drawable.media_icon_photos_dark : R.drawable.media_icon_photos_light);
		mediaTabIcons.put(MediaItem.Type.VIDEO,
				ThemeManager.darkThemed(com.belravel.common.android.util.config.BaseConfig.CURRENT_URL_ID) ? R.drawable.media_icon_video_dark : R.drawable.media_icon_video_light);
		
		//
		//	Home icon resource set (left empty)
		//
		homeIcons = new HashMap<MediaItem.Type, Integer>();

	}


	/**
	 * Walks the nested conditional to one map; a type missing from that map gives null, which is
	 * turned into 0, so callers get 0 instead of a NullPointerException on unboxing. HOME gives 0
	 * for every type because the static block puts nothing into homeIcons.
	 */
	public static int iconForType(final MediaItem.Type type, final IconType iconType) {

		final Integer icon = iconType == IconType.HOME ? 						//	use home icons
				homeIcons.get(type) :
					iconType == IconType.TAB ? 			//	use tab icons
							mediaTabIcons.get(type) :
								iconType == IconType.LIST ?		//	use list icons
										mediaListIcons.get(type) :
											Integer.valueOf(0);									//	by default, return 0
		return icon == null ? 0 : icon;
		
	}

	public static Bitmap getGenericBitmap(Context context) {
		// Appending the current resource id gives each resource set its own cache entry and its
		// own drawable name.
		String key = context.getResources().getString(R.string.media_thumbnail_generic_root) + com.belravel.common.android.util.config.BaseConfig.getCurrentResourceId();
		Bitmap bitmap = genericThumbs.get(key);
		if (bitmap==null) {
			// On a miss, the name is resolved to a drawable id and decoded. If decoding returns
			// null, null is stored, so the next call misses again and retries the decode.
			bitmap = BitmapFactory.decodeResource(context.getResources(), ResourceCache.retrieveDrawableResourceId(context, key));
			genericThumbs.put(key, bitmap);
		}
		return bitmap;
	}


}
