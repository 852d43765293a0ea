package com.belravel.common.android.util;

import android.util.Log;

/** Application log, switched on and tagged from config.xml's Logging element. */
public class DLog {

	public static boolean LOGGING;
	public static String TAG = "DLog";

	/** Verbose message, only when logging is on. */
	public static void v(String message) {
		if (LOGGING) Log.v(TAG, message);
	}

	/** Error with its cause, only when logging is on. */
	public static void e(String message, Throwable error) {
		if (LOGGING) Log.e(TAG, message, error);
	}
}
