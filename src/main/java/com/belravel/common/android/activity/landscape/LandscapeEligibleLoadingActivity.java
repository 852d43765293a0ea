package com.belravel.common.android.activity.landscape;

import android.os.Bundle;

import com.belravel.common.android.loading.LoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A loading screen meant to be used in landscape too. Across a configuration change it hands a
 * map from the old instance to the new one: {@link #saveConfigInfo(HashMap)} fills it, and
 * {@link #retrieveConfigInfo(HashMap)} reads it (null when there was none) before onCreate asks
 * loadRequired, so retained data can spare the load.
 */
public abstract class LandscapeEligibleLoadingActivity extends LoadingActivity
{
	private static final String RETAIN_ANALYTICS_KEYS = "LELTA array list analytics keys";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		retrieveConfigInfo((HashMap<String, Object>) getLastNonConfigurationInstance());
		super.onCreate(savedInstanceState);
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		HashMap<String, Object> retainMap = new HashMap<String, Object>();
		saveConfigInfo(retainMap);
		return retainMap;
	}

	/** Keeps the analytics keys. */
	protected void saveConfigInfo(HashMap<String, Object> retainMap)
	{
		ArrayList<String> keys = new ArrayList<String>(3);
		keys.add(analyticsKeyPageLoad);
		keys.add(analyticsKeyPageView);
		keys.add(analyticsKeyRequest);
		retainMap.put(RETAIN_ANALYTICS_KEYS, keys);
	}

	/** Restores the analytics keys. */
	@SuppressWarnings("unchecked")
	protected void retrieveConfigInfo(HashMap<String, Object> retainMap)
	{
		if (retainMap == null)
			return;
		ArrayList<String> keys = (ArrayList<String>) retainMap.get(RETAIN_ANALYTICS_KEYS);
		analyticsKeyPageLoad = keys.get(0);
		analyticsKeyPageView = keys.get(1);
		analyticsKeyRequest = keys.get(2);
	}
}
