package com.belravel.common.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base of every screen. It keeps the screen on the {@link NavigationManager} stack while it exists
 * and, unless {@link #usesSimpleAnalytics()} is false, reports a page view each time it is shown.
 */
public class YinzActivity extends Activity
{
	protected String analyticsKeyPageLoad;
	protected String analyticsKeyPageView;
	protected String analyticsKeyRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		NavigationManager.push(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (usesSimpleAnalytics())
			analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsTeamId());
	}

	@Override
	protected void onPause()
	{
		AnalyticsManager.endPageView(analyticsKeyPageView);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		NavigationManager.remove(this);
		super.onDestroy();
	}

	/** R.string id of the screen's analytics name; 0 for none. */
	protected int getAnalyticsMajorResource()
	{
		return 0;
	}

	protected String getAnalyticsMajorString()
	{
		return getAnalyticsMajorResource() == 0 ? null : getString(getAnalyticsMajorResource());
	}

	/** The item the screen shows (a game or article id), or null. */
	protected String getAnalyticsMinorString()
	{
		return null;
	}

	/** The current group when the app serves several, else null. */
	protected String getAnalyticsTeamId()
	{
		return BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;
	}

	/** False when the screen reports its own analytics, so no page views or loads are recorded. */
	protected boolean usesSimpleAnalytics()
	{
		return true;
	}
}
