package com.belravel.venues.mobile.web;

import com.facebook.android.R;

/**
 * GetGlue's pages. Its sign-in page returns to getglue_callback_url, whose parameters are handed
 * back to the caller.
 */
public class GetGlueWebActivity extends FoursquareAuthWebActivity {

	@Override
	protected String getCallbackUrl() {
		return getString(R.string.getglue_callback_url);
	}
}
