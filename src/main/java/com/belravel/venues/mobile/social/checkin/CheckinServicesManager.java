package com.belravel.venues.mobile.social.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.checkin.CheckInPostActivity;
import com.belravel.venues.mobile.checkin.LocationsActivity;
import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.checkin.data.NearbyLocationsData;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Singleton class managing all of the classes that are used to check in */
public class CheckinServicesManager
{
	/**
	 * Each service's int form is its ordinal. So valueOf(int) and toString(int) change meaning if
	 * the constants are reordered, and any out-of-range int throws IllegalArgumentException.
	 */
	public enum CheckinServiceSelection
	{
		FB_PLACES, FOURSQUARE, GOWALLA;

		/**
		 * Maps an ordinal back to its constant, e.g. 1 gives FOURSQUARE.
		 */
		public static CheckinServiceSelection valueOf(int value)
		{
			if (value == FB_PLACES.ordinal())
				return FB_PLACES;
			else if (value == FOURSQUARE.ordinal())
				return FOURSQUARE;
			else if (value == GOWALLA.ordinal())
				return GOWALLA;
			else
				throw new IllegalArgumentException("Integer value [" + value + "] has no Selection value");
		}

		/**
		 * Display name for an ordinal. It is used for the service name extra passed to
		 * CheckInPostActivity.
		 */
		public static String toString(int value)
		{
			if (value == FB_PLACES.ordinal())
				return "Facebook Places";
			else if (value == FOURSQUARE.ordinal())
				return "Foursquare";
			else if (value == GOWALLA.ordinal())
				return "Gowalla";
			else
				throw new IllegalArgumentException("Integer value [" + value + "] has no Selection value");
		}
	}

	public static interface LocationsLoadedListener
	{
		public void onLocationsLoaded(NearbyLocationsData data);
	}

	public static interface ServiceAuthorizationListener
	{
		public void onServiceAuthorized(boolean success, CheckinServiceSelection type, boolean show_popup);

		public void onServiceDeauthorized(CheckinServiceSelection type);
	}

	public static interface CheckinSentListener
	{
		public void onCheckinSent(Exception ex);
	}

	/**
	 * Only one instance exists. It is built on the first getInstance call.
	 */
	private static CheckinServicesManager instance;

	private FoursquareSettings foursquare;
	private GowallaSettings gowalla;
	private Facebook facebook;

	private CheckinServiceSelection selection;
	private String checkin_image_url;

	/**
	 * Picks the starting service in a fixed priority: Foursquare, then Gowalla, then Facebook
	 * Places. If none is authorized, selection stays null, which checkAuthorization treats as "not
	 * logged in".
	 */
	private CheckinServicesManager(Context context)
	{
		this.foursquare = new FoursquareSettings(context);
		this.gowalla = new GowallaSettings(context);
		this.facebook = FacebookManager.getFacebook();

		// Determine the starting selection
		if (foursquare.isAuthorized())
			selection = CheckinServiceSelection.FOURSQUARE;
		else if (gowalla.isAuthorized())
			selection = CheckinServiceSelection.GOWALLA;
		else if (FacebookManager.isPlacesAuthorized())
			selection = CheckinServiceSelection.FB_PLACES;

		checkin_image_url = context.getResources().getString(R.string.facebook_url_default_image);
	}

	/**
	 * The context is used only on the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static CheckinServicesManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CheckinServicesManager(context);
		}

		return instance;
	}

	public CheckinServiceSelection selectedService()
	{
		return selection;
	}

	/**
	 * Starts LocationsActivity only when a service is selected. Otherwise checkAuthorization shows
	 * a popup and nothing is started.
	 */
	public void requestCheckinSync(final Activity activity, Serializable extra_data)
	{
		if (checkAuthorization(activity))
		{
			// Start activity to find locations
			Intent i = new Intent(activity, LocationsActivity.class);
			// The extra key strings here and below must match exactly what the receiving
			// activities read.
			i.putExtra("Locations activity data check in", extra_data);
			activity.startActivity(i);
		}
	}

	public void requestVenueCheckinSync(final Activity activity, Serializable extra_data, Location loc)
	{
		if (checkAuthorization(activity))
		{
			Intent i = new Intent(activity, CheckInPostActivity.class);
			i.putExtra("CheckInPostActivity extra data venue checkin", extra_data);
			i.putExtra("Checkin post activity extra service name", CheckinServiceSelection.toString(selection.ordinal()));
			i.putExtra("Checkin post activity extra location object", loc);
			activity.startActivity(i);
		}
	}

	/**
	 * On success the listener gets null; on failure it gets the IOException. The note is
	 * URL-encoded for Foursquare and Gowalla, but passed raw to Facebook in a Bundle.
	 */
	public void checkInSync(Location loc, String note, CheckinSentListener listener)
	{
		try
		{
			// Check into currently selected service
			switch (selection)
			{
			case FB_PLACES:
				DLog.v("checkin fb");
				checkInPlacesSync(loc, note);
				break;
			case FOURSQUARE:
				DLog.v("checkin fsq");
				// Encoded because FoursquareSettings appends it straight into the query string.
				foursquare.checkInSync(loc, encodedParameter(note));
				break;
			case GOWALLA:
				gowalla.checkInSync(loc, encodedParameter(note));
				break;
			default:
				return;
			}
		} catch (IOException e)
		{
			listener.onCheckinSent(e);
			return;
		}

		// If got this far, then we succeeded
		listener.onCheckinSent(null);
	}

	/** Helper method to check in to Facebook Places */
	private void checkInPlacesSync(Location loc, String note) throws IOException
	{
		// Create a bundle of data to pass in to new user request
		Bundle params = new Bundle();
		params.putString("message", note);
		params.putString("place", loc.id);
		// The coordinates go as JSON text with both values quoted as strings. For example, 40.44
		// and -80.0 give {"latitude":"40.44", "longitude":"-80.0"}.
		String coordinates = "{\"latitude\":\"" + loc.user_lat + "\", \"longitude\":\"" + loc.user_long + "\"}";
		params.putString("coordinates", coordinates);
		params.putString("access_token", FacebookManager.getAccessToken());

		// Perform request
		String jsonString = facebook.request("me/checkins", params, "POST");
		DLog.v("JSON object for places check in: " + jsonString);

		try
		{
			// Failed check-in
			if (new JSONObject(jsonString).has("error"))
				throw new IOException("Error checking in to FB Places");
		} catch (JSONException ex)
		{
			throw new IOException("Error checking in to FB Places");
		}
	}

	/**
	 * Check to see if authorized for service. If so, return true. If not, bring up pop-up to go to social settings
	 * Else, do nothing
	 */
	public boolean checkAuthorization(final Activity activity)
	{
		// Already logged in
		if (selection != null)
			return true;
		else
		{

			// Returns false right away. The chosen button's Runnable runs later, when the user
			// taps it.
			Popup.actionPopup(activity, "Not authorized", "You have not yet authorized a Check-in service account.  Would you like to do so now?", new Runnable()
				{

					@Override
					public void run()
					{
						// Jump to social settings panel
						Intent intent = new Intent(activity, SocialSettingsActivity.class);
						activity.startActivity(intent);
					}

				}, "Authorize", new Runnable()
				{

					@Override
					public void run()
					{
						// Do nothing
					}

				}, "Cancel");

			return false;
		}
	}

	/**
	 * The listener gets null on any IO or JSON failure. Otherwise it gets data built for the
	 * current selection.
	 */
	public void requestLocationsSync(android.location.Location user_loc, LocationsLoadedListener listener)
	{
		NearbyLocationsData data;
		JSONArray locations;
		switch (selection)
		{
		case FB_PLACES:
			try
			{
				locations = requestPlacesSync(user_loc);

				data = new NearbyLocationsData(locations, selection, user_loc);
			} catch (IOException e)
			{
				DLog.v("IO Exception caught requesting PLaces: " + e.getMessage());
				listener.onLocationsLoaded(null);
				return;
			} catch (JSONException e)
			{
				DLog.v("Error parsing places JSON object: [" + e.getMessage() + "]");
				listener.onLocationsLoaded(null);
				return;
			}
			break;
		case FOURSQUARE:
			try
			{
				locations = foursquare.requestVenuesSync(user_loc);
				data = new NearbyLocationsData(locations, selection, user_loc);
			} catch (IOException e)
			{
				listener.onLocationsLoaded(null);
				return;
			} catch (JSONException e)
			{
				DLog.v("Error parsing venues JSON object: [" + e.getMessage() + "]");
				listener.onLocationsLoaded(null);
				return;
			}
			break;
		case GOWALLA:
			try
			{
				locations = gowalla.requestSpotsSync(user_loc);
				data = new NearbyLocationsData(locations, selection, user_loc);
			} catch (IOException e)
			{
				listener.onLocationsLoaded(null);
				return;
			} catch (JSONException e)
			{
				DLog.v("Error parsing spots JSON object: [" + e.getMessage() + "]");
				listener.onLocationsLoaded(null);
				return;
			}
			break;
		default:
			data = new NearbyLocationsData(new JSONArray(), selection, user_loc);
			break;
		}

		// Notify listener with returning data
		listener.onLocationsLoaded(data);
	}

	private JSONArray requestPlacesSync(android.location.Location user_loc) throws IOException, JSONException
	{
		// Latitude and longitude joined by a comma, e.g. "40.44,-80.0".
		String lat_long = String.valueOf(user_loc.getLatitude()) + "," + String.valueOf(user_loc.getLongitude());

		// Create a bundle of data to pass in to new user request
		Bundle params = new Bundle();
		params.putString("type", "place");
		params.putString("center", lat_long);
		params.putString("distance", "1000");
		params.putString("access_token", FacebookManager.getAccessToken());

		// Perform request
		String jsonString = facebook.request("search", params);
		DLog.v("JSON object for places: " + jsonString);

		// Create new object and return data array
		return new JSONObject(jsonString).getJSONArray("data");
	}

	/**
	 * Returns a map specifying the key-value pair for the service the user should currently be checking into. This is for use by the server
	 */
	public Map<String, String> getServiceUrlParameter()
	{
		// The map always holds one "service" key with a two-letter service code.
		Map<String, String> map = new HashMap<String, String>();

		if (selection == null)
		{
			map.put("service", "fs");
			return map;
		}

		switch (selection)
		{
		case FB_PLACES:
			map.put("service", "fb");
			break;
		case FOURSQUARE:
			map.put("service", "fs");
			break;
		case GOWALLA:
			map.put("service", "gw");
			break;
		default:
			map.put("service", "fs");
			break;
		}

		return map;
	}

	/** Prompts user for authorization via Foursquare */
	public void loginFoursquareSync(Activity activity)
	{
		foursquare.loginSync(activity);
	}

	/** Prompts user for authorization via Gowalla */
	public void loginGowallaSync(Activity activity)
	{
		gowalla.loginSync(activity);
	}

	/**
	 * On success, the other two services are deauthorized, so at most one stays authorized. On
	 * failure, selection is left unchanged and the listener gets false.
	 */
	public void authorizeFoursquareSync(Context context, String code, ServiceAuthorizationListener listener)
	{
		boolean account_linked = foursquare.authorizeSync(code);

		// Make sure is currently logged into this new service
		if (account_linked)
		{
			this.selection = CheckinServiceSelection.FOURSQUARE;

			// Make sure can deauthorize the other services in case already logged in
			gowalla.deauthorize();
			FacebookManager.deauthorizePlaces(context);

			// Tell activity success and to show popup
			listener.onServiceAuthorized(true, selection, true);
		} else
		{
			listener.onServiceAuthorized(false, CheckinServiceSelection.FOURSQUARE, true);
		}
	}

	public void authorizeGowallaSync(Context context, String code, ServiceAuthorizationListener listener)
	{
		// Same rule as for Foursquare: success selects Gowalla and deauthorizes the other two;
		// failure leaves selection alone.
		boolean account_linked = gowalla.authorizeSync(code);
		// Make sure is currently logged into this new service
		if (account_linked)
		{
			this.selection = CheckinServiceSelection.GOWALLA;

			// Make sure can deauthorize the other services in case already logged in
			foursquare.deauthorize();
			FacebookManager.deauthorizePlaces(context);

			// Tell activity success and to show popup
			listener.onServiceAuthorized(true, selection, true);
		} else
		{
			listener.onServiceAuthorized(false, CheckinServiceSelection.GOWALLA, true);
		}
	}

	/**
	 * There is no network step here, so this always reports success. The caller decides whether a
	 * popup is shown.
	 */
	public void authorizeFacebookPlacesSync(Context context, ServiceAuthorizationListener listener, boolean show_popup)
	{
		FacebookManager.setPlacesSelected(context, true);
		this.selection = CheckinServiceSelection.FB_PLACES;

		// Make sure can deauthorize the other services in case already logged in
		foursquare.deauthorize();
		gowalla.deauthorize();

		// Tell listener success and whether to show popup
		listener.onServiceAuthorized(true, selection, show_popup);
	}

	/**
	 * The listener gets the selection after the change. That is null if Foursquare was selected,
	 * otherwise the service still selected.
	 */
	public void deauthorizeFoursquare(ServiceAuthorizationListener listener)
	{
		foursquare.deauthorize();

		// Change selection if was currently logged into auth;
		if (selection == CheckinServiceSelection.FOURSQUARE)
			selection = null;

		// Tell listener has been successfully deauthorized
		listener.onServiceDeauthorized(selection);
	}

	public void deauthorizeGowalla(ServiceAuthorizationListener listener)
	{
		gowalla.deauthorize();

		// Change selection if was currently logged into auth;
		if (selection == CheckinServiceSelection.GOWALLA)
			selection = null;

		// Tell listener has been successfully deauthorized
		listener.onServiceDeauthorized(selection);
	}

	public void deauthorizeFacebookPlaces(Context context, ServiceAuthorizationListener listener)
	{
		FacebookManager.deauthorizePlaces(context);

		// Change selection if was currently logged into auth;
		if (selection == CheckinServiceSelection.FB_PLACES)
			selection = null;

		// Tell listener has been successfully deauthorized
		listener.onServiceDeauthorized(selection);
	}

	/** Return the account user name for the selected service. Return empty string if none */
	public String getServiceUserName()
	{
		// Returns the account user name of the selected service, or "" when nothing is selected.
		if (selection == null)
			return "";
		String name;
		switch (selection)
		{
		case FB_PLACES:
			name = FacebookManager.getUserName();
			break;
		case FOURSQUARE:
			name = foursquare.getUserName();
			break;
		case GOWALLA:
			name = gowalla.getUserName();
			break;
		default:
			name = "";
		}
		return name;
	}

	/**
	 * Return the string name of the service currently be logged into. Selections for logins are listed as "Facebook", "Foursquare", and "Gowalla" Returns empty string if not logged into any service
	 */
	public String selectedServiceString()
	{
		if (selection == null)
			return "";
		String name;
		switch (selection)
		{
		case FB_PLACES:
			name = "Facebook";
			break;
		case FOURSQUARE:
			name = "Foursquare";
			break;
		case GOWALLA:
			name = "Gowalla";
			break;
		default:
			name = "";
		}
		return name;
	}

	/** Converts String to URL-safe string by changing all controller characters */
	private String encodedParameter(String str)
	{
		String encoded;
		try
		{
			encoded = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException ex)
		{
			DLog.e("Threw UnsupportedEncodingException: ", ex);
			encoded = "";
		}

		return encoded;
	}
}
