package com.belravel.common.android.loading.autoupdate;

/**
 * Holds the period of automatic refreshes of loading screens, set from the user's settings.
 */
public class AutoupdateManager {

	/** Milliseconds between automatic refreshes; 0 turns them off. */
	public static long AUTOUPDATE_PERIOD = 30000;
}
