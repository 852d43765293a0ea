/*
 * Keeps one Gowalla login in a private SharedPreferences file and builds API requests from string
 * resources. The constructor restores the token, user name and auth state; loginSync opens the
 * sign-in page, authorizeSync exchanges the returned code for a token and a name and stores them,
 * and deauthorize clears them. Each HTTP call goes through request, which turns any status other
 * than 200, or a missing body, into an IOException. The Sync methods that call request block on
 * the network, so they run off the UI thread, as SocialSettingsActivity does with its worker
 * thread.
 */
package com.belravel.venues.mobile.social.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.util.DLog;
import com.belravel.venues.mobile.web.FoursquareAuthWebActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes requests to Gowalla for a user who has authorized the application. The API lives at the
 * string resource gowalla_base_url.
 */
public class GowallaSettings {

	private static final String PREF_NAME = "gowalla settings preferences";
	private static final String PREF_USER_NAME = "gowalla settings pref user name";
	private static final String PREF_AUTH_TOKEN = "gowalla settings pref auth token";
	private static final String PREF_AUTH_STATE = "gowalla settings pref auth state";

	private SharedPreferences preferences;

	private String username;
	private String auth_token;
	private TwitterSettings.AuthState auth_state;

	private String base_url;
	private String app_key;
	private String app_secret;
	private String callback_url;
	private String encoded_callback_url;

	public GowallaSettings(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The state is stored as its ordinal and read back through AuthState.valueOf; with nothing
		// stored it starts UNAUTHORIZED.
		auth_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		auth_token = preferences.getString(PREF_AUTH_TOKEN, null);
		// With nothing stored the token is null and the name is empty.
		username = preferences.getString(PREF_USER_NAME, "");

		base_url = context.getString(R.string.gowalla_base_url);
		app_key = context.getString(R.string.gowalla_app_key);
		app_secret = context.getString(R.string.gowalla_app_secret);
		callback_url = context.getString(R.string.gowalla_callback_url);
		try {
			// Encoded once for the redirect_uri query parameters; the raw URL is passed to the
			// sign-in page separately.
			encoded_callback_url = URLEncoder.encode(callback_url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
	}

	/** Spots near the user. Throws if the request or its JSON fails. */
	public JSONArray requestSpotsSync(Location user_loc) throws IOException, JSONException {
		// The radius is fixed at 1000, and coordinates are appended as Java prints doubles, e.g.
		// lat=40.5&lng=-80.25.
		String url = base_url + "spots?lat=" + user_loc.getLatitude() + "&lng=" + user_loc.getLongitude()
				+ "&radius=1000&oauth_token=" + auth_token;
		return new JSONObject(request(url, ConnectionFactory.RequestMethod.GET)).getJSONArray("spots");
	}

	/** Checks in at the spot. The note must already be URL-encoded. Throws if it fails. */
	public void checkInSync(com.belravel.venues.mobile.checkin.data.Location loc, String encoded_note) throws IOException {
		// Only the note is encoded; the spot id and token are appended as they are.
		request(base_url + "checkins?spot_id=" + loc.id + "&comment=" + encoded_note + "&oauth_token=" + auth_token,
				ConnectionFactory.RequestMethod.POST);
	}

	/** Opens Gowalla's sign-in page; its code comes back to the activity under request code 3. */
	public void loginSync(Activity activity) {
		Intent intent = new Intent(activity, FoursquareAuthWebActivity.class);
		intent.putExtra("Web activity extra title", "Login to Gowalla");
		intent.putExtra("Web activity extra url", base_url + "api/oauth/new?client_id=" + app_key + "&redirect_uri=" + encoded_callback_url);
		intent.putExtra(FoursquareAuthWebActivity.EXTRA_CALLBACK_URL, callback_url);
		// Request code 3 is the REQUEST_GOWALLA that SocialSettingsActivity.onActivityResult waits
		// for.
		activity.startActivityForResult(intent, 3);
	}

	/** Trades the sign-in code for a token, then reads the user's name. True when both worked. */
	public boolean authorizeSync(String code) {
		try {
			String token = new JSONObject(request(base_url + "api/oauth/token?grant_type=authorization_code&client_id=" + app_key
					+ "&client_secret=" + app_secret + "&redirect_uri=" + encoded_callback_url + "&code=" + code,
					ConnectionFactory.RequestMethod.POST)).getString("access_token");
			// The second call uses the new token; the name is first and last joined by a space,
			// and nothing is stored unless both calls succeed.
			JSONObject user = new JSONObject(request(base_url + "users/me?oauth_token=" + token, ConnectionFactory.RequestMethod.GET));
			storeAuthInfo(token, user.getString("first_name") + " " + user.getString("last_name"));
			return true;
		} catch (IOException e) {
			return false;
		} catch (JSONException e) {
			DLog.v("Error reading Gowalla JSON: [" + e.getMessage() + "]");
			return false;
		}
	}

	private String request(String url, ConnectionFactory.RequestMethod method) throws IOException {
		Connection connection = ConnectionFactory.getConnection(url, method, null, null, null, true);
		if (connection.code != 200 || connection.data == null)
			throw new IOException("Error connecting to (" + url + ") [" + connection.code + "]");
		// The body is decoded with the platform default charset.
		return new String(connection.data);
	}

	private void storeAuthInfo(String token, String name) {
		auth_token = token;
		username = name;
		auth_state = TwitterSettings.AuthState.AUTHORIZED;
		// Fields are updated before the preferences, and commit writes them synchronously.
		preferences.edit().putString(PREF_AUTH_TOKEN, auth_token).putString(PREF_USER_NAME, username)
				.putInt(PREF_AUTH_STATE, auth_state.ordinal()).commit();
	}

	public void deauthorize() {
		auth_token = null;
		username = null;
		auth_state = TwitterSettings.AuthState.UNAUTHORIZED;
		// The stored name becomes empty while the field becomes null, so getUserName returns null
		// until a new instance reads the preferences.
		preferences.edit().putString(PREF_AUTH_TOKEN, null).putString(PREF_USER_NAME, "")
				.putInt(PREF_AUTH_STATE, auth_state.ordinal()).commit();
	}

	public String getUserName() {
		return username;
	}

	public boolean isAuthorized() {
		// Authorization is judged by the state alone, not by whether a token is held.
		return auth_state == TwitterSettings.AuthState.AUTHORIZED;
	}
}
