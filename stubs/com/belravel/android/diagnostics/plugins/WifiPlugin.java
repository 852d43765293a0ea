package com.belravel.android.diagnostics.plugins;

import android.content.Context;

/**
 * Stand-in for the diagnostics library's wifi plugin.
 */
public class WifiPlugin extends Plugin {
	public WifiPlugin(Context context) {
		super(context);
	}
}
