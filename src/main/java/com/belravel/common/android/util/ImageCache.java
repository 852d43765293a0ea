package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches images by URL on a worker thread, keeps the most recently used ones in memory, and
 * hands each one (null when it could not be fetched or decoded) to the listener through the
 * given Handler.
 */
public class ImageCache
{
	/** Receives a fetched image with the tag given to retreiveImage. */
	public static interface ImageCacheListener
	{
		void onImageRetreived(String url, Bitmap image, Object tag);
	}

	private static final Map<String, Bitmap> CACHE = newCache(30);

	public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object tag)
	{
		retreive(CACHE, handler, url, listener, tag);
	}

	public static boolean containsImageForUrl(String url)
	{
		return CACHE.containsKey(url);
	}

	public static Bitmap cachedImageForUrl(String url)
	{
		return CACHE.get(url);
	}

	/** A thread-safe map that drops its least recently used image past the given size. */
	static Map<String, Bitmap> newCache(final int size)
	{
		return Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(size, 0.75f, true)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
			{
				return size() > size;
			}
		});
	}

	/** Looks the image up in the cache, else fetches and caches it; then calls the listener, if any, on the handler. */
	static void retreive(final Map<String, Bitmap> cache, final Handler handler, final String url,
			final ImageCacheListener listener, final Object tag)
	{
		new Thread()
		{
			public void run()
			{
				Bitmap image = cache.get(url);
				// A feed without the image's element gives no URL: the listener gets null.
				if (image == null && url != null)
				{
					Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false);
					if (connection.dataValid)
						image = BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length);
					if (image != null)
						cache.put(url, image);
				}
				if (listener != null)
				{
					final Bitmap result = image;
					handler.post(new Runnable()
					{
						public void run()
						{
							listener.onImageRetreived(url, result, tag);
						}
					});
				}
			}
		}.start();
	}
}
