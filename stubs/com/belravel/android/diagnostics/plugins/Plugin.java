package com.belravel.android.diagnostics.plugins;

import android.content.Context;

/**
 * Stand-in for the diagnostics library's plugin type: a source of device readings that the
 * diagnostics service collects.
 */
public class Plugin {
	public Plugin(Context context) {
	}
}
