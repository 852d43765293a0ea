/*
 * Links a Twitter account through the static SETTINGS, which the caller sets before starting this
 * screen. Both network steps run on new threads behind a spinner: requestPinPage fetches the
 * authorization URL and opens it in WebActivity from the UI thread, and authorize sends the PIN
 * and then shows the result through Popup.popupAndPop. A TwitterException in either step goes to
 * failed.
 */
package com.belravel.venues.mobile.settings.social;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.web.WebActivity;

import twitter4j.TwitterException;

/**
 * Links a Twitter account by PIN: the first button opens Twitter's page that shows a PIN, the
 * second trades the PIN typed in for access to the account.
 */
public class TwitterSettingsActivity extends YinzMenuActivity implements View.OnClickListener {

	/** The settings to authorize, set by the caller before it starts this screen. */
	public static TwitterSettings SETTINGS;

	private View buttonAuth;
	private View buttonPin;
	private EditText input;

	@Override
	protected void populateViews() {
		setContentView(R.layout.twitter_settings_activity);
		buttonAuth = findViewById(R.id.twitter_settings_button_auth);
		buttonAuth.setOnClickListener(this);
		buttonPin = findViewById(R.id.twitter_settings_button_pin);
		buttonPin.setOnClickListener(this);
		input = (EditText) findViewById(R.id.twitter_settings_input);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Twitter");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonAuth))
			requestPinPage();
		else if (v.equals(buttonPin))
			authorize(input.getText().toString().trim());
		else
			super.onClick(v);
	}

	private void requestPinPage() {
		showSpinner();
		new Thread() {
			public void run() {
				try {
					// url is final so the UI-thread runnable can read it.
					final String url = SETTINGS.requestAuthorizationUrl();
					runOnUiThread(new Runnable() {
						public void run() {
							hideSpinner();
							Intent intent = new Intent(TwitterSettingsActivity.this, WebActivity.class);
							intent.putExtra(WebActivity.EXTRA_TITLE, "Twitter");
							intent.putExtra(WebActivity.EXTRA_URL, url);
							startActivity(intent);
						}
					});
				} catch (TwitterException e) {
					failed(e);
				}
			}
		}.start();
	}

	private void authorize(final String pin) {
		showSpinner();
		new Thread() {
			public void run() {
				try {
					SETTINGS.authorize(pin);
					// Only the UI-thread path calls hideSpinner directly; this worker thread and
					// failed use postHideSpinner.
					postHideSpinner();
					Popup.popupAndPop(TwitterSettingsActivity.this, "Twitter", "Your Twitter account is linked.");
				} catch (TwitterException e) {
					failed(e);
				}
			}
		}.start();
	}

	/**
	 * Runs on the worker thread of whichever step failed; it logs the exception, hides the spinner
	 * and shows a generic popup.
	 */
	private void failed(TwitterException e) {
		DLog.e("Twitter authorization failed", e);
		postHideSpinner();
		Popup.popup(this, "Twitter", "Twitter could not be reached. Please try again later.");
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_settings_social;
	}
}
