package com.belravel.common.android.application;

import android.app.Application;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * Base of the app's Application class: loads the configuration when the process starts, then
 * starts analytics reporting, which needs the loaded settings.
 */
public abstract class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		loadConfig();
		AnalyticsManager.start(this);
	}

	/** Loads the app's static and context configuration. */
	public abstract void loadConfig();
}
