/*
 * Shows whether each sharing and check-in account is linked, and links or unlinks it on a tap.
 * populate reads the state from FacebookManager, the CheckinServicesManager singleton and a
 * TwitterSettings rebuilt on every resume, and runs again on resume, after each direct change and
 * from the authorization callbacks. Facebook and Twitter sign in on other screens; the Foursquare
 * and Gowalla sign-in pages return a code through onActivityResult, which is exchanged on a worker
 * thread, and onServiceAuthorized then hides the spinner and refreshes the views on the UI thread.
 */
package com.belravel.venues.mobile.settings.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager.CheckinServiceSelection;
import com.belravel.venues.mobile.social.facebook.FacebookManager;

/**
 * The accounts for sharing (Facebook, Twitter) and for checking in (Facebook Places, Foursquare,
 * Gowalla). Only one check-in service is linked at a time; linking one unlinks the others.
 */
public class SocialSettingsActivity extends YinzMenuActivity implements View.OnClickListener,
		CheckinServicesManager.ServiceAuthorizationListener {

	/** Set from the config's GetGlueEnabled element. */
	public static boolean GET_GLUE_ENABLED = false;

	/** Request codes of the Foursquare and Gowalla sign-in pages. */
	private static final int REQUEST_FOURSQUARE = 2, REQUEST_GOWALLA = 3;

	private CheckinServicesManager checkins;
	private TwitterSettings twitter;
	private Button buttonFacebook, buttonPlaces, buttonFoursquare, buttonGowalla, buttonTwitter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// checkins is set before super.onCreate, so it is ready for any override the superclass
		// calls.
		checkins = CheckinServicesManager.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read, since the Twitter and Facebook sign-ins finish on other screens.
		twitter = new TwitterSettings(this);
		// populate needs twitter, so it runs only after twitter is rebuilt above.
		populate();
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Social Settings");
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.social_settings_activity);
		buttonFacebook = button(R.id.social_settings_button_facebook);
		buttonPlaces = button(R.id.social_settings_button_places);
		buttonFoursquare = button(R.id.social_settings_button_foursquare);
		buttonGowalla = button(R.id.social_settings_button_gowalla);
		buttonTwitter = button(R.id.social_settings_button_twitter);
	}

	private Button button(int id) {
		Button button = (Button) findViewById(id);
		button.setOnClickListener(this);
		return button;
	}

	private void populate() {
		boolean facebook = FacebookManager.getAccessToken() != null;
		CheckinServiceSelection selected = checkins.selectedService();
		// Only one check-in service is selected at a time, so the shared getServiceUserName is
		// shown on that service's row alone and the other two read Not linked.
		showAccount(R.id.social_settings_account_facebook, buttonFacebook, facebook, FacebookManager.getUserName());
		showAccount(R.id.social_settings_account_places, buttonPlaces, selected == CheckinServiceSelection.FB_PLACES,
				checkins.getServiceUserName());
		showAccount(R.id.social_settings_account_foursquare, buttonFoursquare, selected == CheckinServiceSelection.FOURSQUARE,
				checkins.getServiceUserName());
		showAccount(R.id.social_settings_account_gowalla, buttonGowalla, selected == CheckinServiceSelection.GOWALLA,
				checkins.getServiceUserName());
		// Twitter shows the fixed word Linked instead of a user name.
		showAccount(R.id.social_settings_account_twitter, buttonTwitter, twitter.isAuthorized(), "Linked");
	}

	private void showAccount(int accountId, Button button, boolean linked, String name) {
		format.formatTextView(this, accountId, linked ? name : "Not linked");
		button.setText(linked ? "Log out" : "Log in");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonFacebook)) {
			if (FacebookManager.getAccessToken() == null)
				FacebookManager.checkAuthorization(this);
			else {
				// Places checks in with the Facebook session, so it goes with it.
				FacebookManager.deauthorize(this);
				if (checkins.selectedService() == CheckinServiceSelection.FB_PLACES)
					checkins.deauthorizeFacebookPlaces(this, this);
				populate();
			}
		} else if (v.equals(buttonPlaces)) {
			// If Facebook has no session, checkAuthorization only starts its login and returns
			// false, so Places is not linked on this tap.
			if (checkins.selectedService() == CheckinServiceSelection.FB_PLACES)
				checkins.deauthorizeFacebookPlaces(this, this);
			// Places checks in with the Facebook session, so that comes first.
			else if (FacebookManager.checkAuthorization(this))
				checkins.authorizeFacebookPlacesSync(this, this, true);
		} else if (v.equals(buttonFoursquare)) {
			if (checkins.selectedService() == CheckinServiceSelection.FOURSQUARE)
				checkins.deauthorizeFoursquare(this);
			else
				checkins.loginFoursquareSync(this);
		} else if (v.equals(buttonGowalla)) {
			if (checkins.selectedService() == CheckinServiceSelection.GOWALLA)
				checkins.deauthorizeGowalla(this);
			else
				checkins.loginGowallaSync(this);
		} else if (v.equals(buttonTwitter)) {
			if (twitter.isAuthorized()) {
				twitter.deauthorize();
				populate();
			} else {
				// TwitterSettingsActivity reads the static SETTINGS, so it must be set before the
				// activity starts.
				TwitterSettingsActivity.SETTINGS = twitter;
				startActivity(new Intent(this, TwitterSettingsActivity.class));
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * The sign-in pages hand back the service's authorization code, which is traded for a token on
	 * a worker thread.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled sign-ins and results for other request codes are ignored; Gowalla's page uses
		// request code 3, matching REQUEST_GOWALLA.
		if (resultCode != RESULT_OK || (requestCode != REQUEST_FOURSQUARE && requestCode != REQUEST_GOWALLA))
			return;
		// The spinner is hidden again by onServiceAuthorized.
		showSpinner();
		new Thread() {
			public void run() {
				// The sign-in page returns the authorization code in the code extra.
				String code = data.getStringExtra("code");
				if (requestCode == REQUEST_FOURSQUARE)
					checkins.authorizeFoursquareSync(SocialSettingsActivity.this, code, SocialSettingsActivity.this);
				else
					checkins.authorizeGowallaSync(SocialSettingsActivity.this, code, SocialSettingsActivity.this);
			}
		}.start();
	}

	/** May be told on a worker thread. */
	public void onServiceAuthorized(boolean success, CheckinServiceSelection type, boolean show_popup) {
		// The message names the service by passing the selection's ordinal to
		// CheckinServiceSelection.toString.
		if (show_popup)
			Popup.popup(this, success ? "Account linked" : "Account not linked", success
					? "Check-ins now go through " + CheckinServiceSelection.toString(type.ordinal()) + "."
					: "Signing in to " + CheckinServiceSelection.toString(type.ordinal()) + " failed. Please try again later.");
		// Views are touched only on the UI thread, since this callback may arrive on the exchange
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				hideSpinner();
				populate();
			}
		});
	}

	public void onServiceDeauthorized(CheckinServiceSelection type) {
		// An unlink changes which row shows as linked, so the views are redrawn.
		populate();
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_settings_social;
	}
}
