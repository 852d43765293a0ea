package com.belravel.android.diagnostics.plugins;

import android.content.Context;

/**
 * Stand-in for the diagnostics library's system plugin.
 */
public class SystemPlugin extends Plugin {
	public SystemPlugin(Context context) {
		super(context);
	}
}
