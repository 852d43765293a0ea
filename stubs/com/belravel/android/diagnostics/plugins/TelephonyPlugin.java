package com.belravel.android.diagnostics.plugins;

import android.content.Context;

/**
 * Stand-in for the diagnostics library's telephony plugin.
 */
public class TelephonyPlugin extends Plugin {
	public TelephonyPlugin(Context context) {
		super(context);
	}
}
