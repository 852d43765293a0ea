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
 * Class that can make requests to Foursquare for user who has authorized the application
 * (hosts from the string resources foursquare_base_url and foursquare_api_url)
 *
 */
public class FoursquareSettings {

	/**
	 * These keys locate stored auth data. Renaming them makes already-authorized users appear
	 * unauthorized.
	 */
	private static final String PREF_NAME = "foursquare settings preferences";
    private static final String PREF_USER_NAME = "foursquare settings pref user name";
    private static final String PREF_AUTH_TOKEN = "foursquare settings pref auth token";

    private static final String PREF_AUTH_STATE = "foursquare settings pref auth state";

    private SharedPreferences preferences;
    
    private String username;
    private String auth_token;

    private TwitterSettings.AuthState auth_state;

    private String app_id;
    private String app_secret;
    private String callback_url;
    private String base_url;
    private String api_url;

	public FoursquareSettings(Context context)
	{
		this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Retrieve authentication state
        auth_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
        auth_token = preferences.getString(PREF_AUTH_TOKEN, null);
        username = preferences.getString(PREF_USER_NAME, "");

        this.app_id = context.getResources().getString(R.string.foursquare_app_id);
        try
		{
			// Encoded once here because the same value is inserted into both the login URL and the
			// token request URL, and both must match.
			this.callback_url = URLEncoder.encode(context.getResources().getString(R.string.foursquare_callback_url), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported
		}
        this.app_secret = context.getResources().getString(R.string.foursquare_app_secret);
        this.base_url = context.getResources().getString(R.string.foursquare_base_url);
        this.api_url = context.getResources().getString(R.string.foursquare_api_url);
	}
	
	/** Synchronous request for nearby venues using stored foursquare token. Throws exception if failed */
	public JSONArray requestVenuesSync(Location user_loc) throws IOException, JSONException
	{
		// Try to retrieve nearby venues using this token
		return retrieveVenues(user_loc);
	}
	
	/** Checks in to given venue. Throws exception if fail */
	public void checkInSync(com.belravel.venues.mobile.checkin.data.Location loc, String encoded_note) throws IOException
	{
		DLog.v("Calling 4SQ checkin sync");
		StringBuilder checkin_builder = new StringBuilder(api_url + "/v2/checkins/add?");

		// Uses the venue id when present, otherwise the venue name. The note must already be
		// URL-encoded.
		String checkin_url = checkin_builder.append(
				loc.id != null ? "venueId=" + loc.id : "venue=" + URLEncoder.encode(loc.name, "UTF-8")).append("&shout=").append(encoded_note)
				.append("&broadcast=public").append("&oauth_token=").append(auth_token).toString();

		// Perform request
		Connection connection = ConnectionFactory.getConnection(checkin_url,
				com.belravel.common.android.network.ConnectionFactory.RequestMethod.POST, null, null, null, true);

		// Only a non-200 code or an empty body counts as failure; the response body is not
		// inspected.
		if (connection.code != 200 || connection.data == null)
		{
			DLog.v("Error checking in to Foursquare [" + connection.code + "]");
			throw new IOException("Error connecting to (" + checkin_url + ") [" + connection.code + "]");
		}
	}

	/** Log into foursquare via prompting user to web page for login */
	public void loginSync(Activity activity)
	{
		// Form correct prompting URL
		String url = base_url + "/oauth2/authenticate?client_id=" + app_id + "&response_type=code" + "&redirect_uri=" + callback_url;

		Intent intent = new Intent(activity, FoursquareAuthWebActivity.class);
		intent.putExtra("Web activity extra title", "Login to Foursquare");
		intent.putExtra("Web activity extra url", url);
		// Results come back to the activity's onActivityResult under request code 2.
		activity.startActivityForResult(intent, 2);
	}
	
	/** Called to complete authorization given authorization code
	 * Return true is authorized */
	public boolean authorizeSync(String code)
	{
		boolean account_linked = false;
		String auth_token;
		try
		{
			// Attempt to retrieve token
			auth_token = retrieveAuthToken(code);
		
			if (auth_token == null) return false;
		}
		catch (IOException e) {return false;}
		
		DLog.v("4sq auth token retrieved");
		
		String username;
		try
		{
			// Attempt to retrieve user name
			username = retrieveUsername(auth_token);
			
			if (username != null)
			{
			  // Store auth info
			  storeAuthInfo(auth_token, username);
			  account_linked = true;
			}
		}
		catch (IOException e) { /* just return false from below line */ }
		
		return account_linked;
	}

	/** Retrieves list of nearby venues, using user's current latitude and longitude. Throws exception if failed */
	private JSONArray retrieveVenues(Location user_loc) throws IOException, JSONException
	{
		// The "ll" parameter is "latitude,longitude", e.g. "40.44,-80.0".
		String venues_url = api_url + "/v2/venues/explore?ll=" + user_loc.getLatitude() + ","
				+ user_loc.getLongitude() + "&oauth_token=" + auth_token + "&v=20120125";

		// Perform HTTP request
		Connection connection = ConnectionFactory.getConnection(venues_url,
				com.belravel.common.android.network.ConnectionFactory.RequestMethod.GET, null, null, null, true);

		if (connection.code != 200 || connection.data == null)
		{
			DLog.v("Error connecting to Foursquare venues [" + connection.code + "]");
			throw new IOException("Error connecting to (" + venues_url + ") [" + connection.code + "]");
		}

		// Create new object and return data array
		DLog.v("JSON object for venues: " + new String(connection.data));
		
		// Flattens the items of every group into one array, keeping their order. For example,
		// groups with 2 and 3 items give 5 venues.
		JSONArray groups = new JSONObject(new String(connection.data)).getJSONObject("response").getJSONArray("groups");
		JSONArray venues = new JSONArray();
		for (int i = 0; i < groups.length(); i++) 
		{
			
			JSONArray arr =  ((JSONObject) groups.get(i)).getJSONArray("items");
			for(int j=0; j< arr.length(); j++)
				venues.put(arr.get(j));
		}

		return venues;
	}

	/** Use given authorization code to obtain token to be used for all later uses. 
	 * Returns authorization token if success or null if failed */
	private String retrieveAuthToken(String code) throws IOException
	{
		String token = null;
		String token_url = base_url + "/oauth2/access_token?"
				+ "client_id=" + app_id + "&client_secret=" + app_secret 
				+ "&grant_type=authorization_code" + "&redirect_uri=" + callback_url + "&code=" + code;

		DLog.v("Callling retrieve auth token");

		// Perform HTTP request for authorization
		Connection connection = ConnectionFactory.getConnection(token_url,
				ConnectionFactory.RequestMethod.GET, null, null, null, true);

		if (connection.code != 200 || connection.data == null)
		{
			DLog.v("Error connecting to Foursquare token endpoint [" + connection.code + "]");
			throw new IOException("Error connecting to (" + token_url + ") [" + connection.code + "]");
		}

		// Create new object and return data array since made a successful request
		try
		{
			DLog.v("Received Foursquare auth token response");
			// A missing "access_token" or bad JSON leaves token null, which authorizeSync treats
			// as failure.
			token = new JSONObject(new String(connection.data)).getString("access_token");
		} catch (JSONException e)
		{
			DLog.v("Error creating Foursquare token JSON object: [" + e.getMessage() + "]");
		}

		return token;
	}

	/** Retrieve user name connected to this current authorization. Returns user name if success or null if failed */
	private String retrieveUsername(String token) throws IOException
	{
		String name = null;
		String user_url = api_url + "/v2/users/self?oauth_token=" + token + "&v=20120125";

		// Perform HTTP request for user info
		Connection connection = ConnectionFactory.getConnection(user_url,
				ConnectionFactory.RequestMethod.GET, null, null, null, true);

		if (connection.code != 200 || connection.data == null)
		{
			DLog.v("Error connecting to Foursquare user endpoint [" + connection.code + "]");
			throw new IOException("Error connecting to (" + user_url + ") [" + connection.code + "]");
		}

		// Create new object and return data array since made a successful request
		try
		{
			DLog.v("JSON object for user nme: " + new String(connection.data));
			JSONObject userJson = new JSONObject(new String(connection.data));
			// A meta code other than 200 is rethrown as JSONException, so it takes the same path
			// as bad JSON and returns null.
			int returnCode = Integer.parseInt(userJson.getJSONObject("meta").getString("code"));
            
			if(returnCode == 200) {
				JSONObject u = userJson.getJSONObject("response").getJSONObject("user");
				// The name is "First Last". A missing firstName or lastName throws, and the method
				// returns null.
				name = u.getString("firstName") + " " + u.getString("lastName");				
			} else {
                throw new JSONException("JSON Exception : bad error code: " + returnCode);
			}
			
		} catch (JSONException e)
		{
			DLog.v("Error creating Foursquare user JSON object: [" + e.getMessage() + "]");
		}
		return name;
	}

	/** Stores authorization information for later sessions */
	private void storeAuthInfo(String token, String name)
	{
		// Memory is updated before the preferences are committed, so isAuthorized is true at once.
		this.auth_token = token;
        this.username = name;
        this.auth_state = TwitterSettings.AuthState.AUTHORIZED;

        // Record values in preferences
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_AUTH_TOKEN, auth_token);
        edit.putInt(PREF_AUTH_STATE, auth_state.ordinal());
        edit.putString(PREF_USER_NAME, username);

        edit.putInt(PREF_AUTH_STATE, auth_state.ordinal());
        edit.commit();
	}
	
	/** Deauthorize user for services */
	public void deauthorize()
	{
		// The user name becomes null in memory but "" in preferences. After a restart, getUserName
		// returns "".
		auth_token = null;
        this.username = null;
        this.auth_state = TwitterSettings.AuthState.UNAUTHORIZED;
        
        // Record changes to preferences
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_AUTH_TOKEN, null);
        edit.putString(PREF_USER_NAME, "");
        edit.putInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal());
        edit.commit();
	}

	/** Returns username of authorization user. */
	public String getUserName()
	{
		return username;
	}

	/** Returns true is authorized. */
	public boolean isAuthorized()
	{
		// Only the AUTHORIZED state counts; any other stored state reads as not authorized.
		return auth_state == TwitterSettings.AuthState.AUTHORIZED;
	}
}
