package com.belravel.venues.mobile.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;

/**
 * A service's sign-in page. When the page sends the browser on to the callback URL, the query
 * parameters of that URL (the authorization "code") are handed back to the caller with
 * RESULT_OK. The callback is foursquare_callback_url unless the intent names another.
 */
public class FoursquareAuthWebActivity extends WebActivity {

	public static final String EXTRA_CALLBACK_URL = "Web activity extra callback url";

	@Override
	protected void populateViews() {
		super.populateViews();
		// Replaces the base client before the page it started loading reports anything.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(getCallbackUrl())) {
					view.stopLoading();
					Uri callback = Uri.parse(url);
					Intent result = new Intent();
					for (String name : callback.getQueryParameterNames())
						result.putExtra(name, callback.getQueryParameter(name));
					setResult(RESULT_OK, result);
					finish();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				postHideSpinner();
				super.onPageFinished(view, url);
			}
		});
	}

	protected String getCallbackUrl() {
		String url = getIntent().getStringExtra(EXTRA_CALLBACK_URL);
		return url != null ? url : getString(R.string.foursquare_callback_url);
	}
}
