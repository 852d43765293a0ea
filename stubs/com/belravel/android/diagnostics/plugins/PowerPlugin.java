package com.belravel.android.diagnostics.plugins;

import android.content.Context;

/**
 * Stand-in for the diagnostics library's power plugin.
 */
public class PowerPlugin extends Plugin {
	public PowerPlugin(Context context) {
		super(context);
	}
}
