package com.belravel.common.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource ids looked up by name at run time (a name root plus the current resource id), kept
 * after the first lookup. A name with no resource gives 0.
 */
public class ResourceCache {

	private static final Map<String, Integer> ids = new HashMap<String, Integer>();

	public static int retrieveDrawableResourceId(Context context, String name) {
		return retrieve(context, name, "drawable");
	}

	public static int retrieveStringResourceId(Context context, String name) {
		return retrieve(context, name, "string");
	}

	public static int retrieveRawResourceId(Context context, String name) {
		return retrieve(context, name, "raw");
	}

	public static int retrieveLayoutResourceId(Context context, String name) {
		return retrieve(context, name, "layout");
	}

	private static synchronized int retrieve(Context context, String name, String type) {
		String key = type + "/" + name;
		Integer id = ids.get(key);
		if (id == null) {
			id = context.getResources().getIdentifier(name, type, context.getPackageName());
			ids.put(key, id);
		}
		return id;
	}
}
