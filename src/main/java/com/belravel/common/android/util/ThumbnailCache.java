package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Map;

/**
 * An {@link ImageCache} of its own for list thumbnails, which are small and many. With a null
 * listener the thumbnail is only fetched into the cache.
 */
public class ThumbnailCache
{
	private static final Map<String, Bitmap> CACHE = ImageCache.newCache(100);

	public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object tag)
	{
		ImageCache.retreive(CACHE, handler, url, listener, tag);
	}

	public static boolean containsImageForUrl(String url)
	{
		return CACHE.containsKey(url);
	}

	public static Bitmap cachedImageForUrl(String url)
	{
		return CACHE.get(url);
	}
}
