package com.belravel.venues.mobile.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Holds the app's one Facebook session (app id R.string.facebook_app_id), keeping its access
 * token, the user's name and whether Facebook Places is the selected check-in service in
 * preferences.
 */
public class FacebookManager
{
	private static final String PREF_NAME = "facebook manager preferences";
	private static final String PREF_ACCESS_TOKEN = "facebook manager pref access token";
	private static final String PREF_USER_NAME = "facebook manager pref user name";
	private static final String PREF_PLACES_SELECTED = "facebook manager pref places selected";

	private static Facebook facebook;
	private static String user_name;
	private static boolean places_selected;

	/** A listener for dialogs whose outcome the caller ignores: errors are only logged. */
	public static class DefaultDialogListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values)
		{
		}

		public void onFacebookError(FacebookError e)
		{
			DLog.e("Facebook error", e);
		}

		public void onError(DialogError e)
		{
			DLog.v("Facebook dialog error: " + e.getMessage());
		}

		public void onCancel()
		{
		}
	}

	/** Builds the session and restores the stored state. */
	public static void initializeFacebook(Context context)
	{
		facebook = new Facebook(context.getString(R.string.facebook_app_id), context.getString(R.string.facebook_graph_url));
		SharedPreferences preferences = preferences(context);
		facebook.setAccessToken(preferences.getString(PREF_ACCESS_TOKEN, null));
		user_name = preferences.getString(PREF_USER_NAME, "");
		places_selected = preferences.getBoolean(PREF_PLACES_SELECTED, false);
	}

	public static Facebook getFacebook()
	{
		return facebook;
	}

	/**
	 * True when a session exists (canned mode always counts as authorized). Otherwise starts the
	 * login, which stores the token and the user's name, and returns false.
	 */
	public static boolean checkAuthorization(final Activity activity)
	{
		if (BaseConfig.CANNED || facebook.isSessionValid())
			return true;
		facebook.authorize(activity, new DefaultDialogListener()
		{
			@Override
			public void onComplete(Bundle values)
			{
				final SharedPreferences preferences = preferences(activity);
				preferences.edit().putString(PREF_ACCESS_TOKEN, facebook.getAccessToken()).commit();
				new Thread()
				{
					public void run()
					{
						Bundle params = new Bundle();
						params.putString("access_token", facebook.getAccessToken());
						try
						{
							user_name = new JSONObject(facebook.request("me", params)).getString("name");
							preferences.edit().putString(PREF_USER_NAME, user_name).commit();
						}
						catch (IOException e)
						{
							DLog.e("Facebook user name unavailable", e);
						}
						catch (JSONException e)
						{
							DLog.e("Facebook user name unreadable", e);
						}
					}
				}.start();
			}
		});
		return false;
	}

	/** Facebook Places is the selected check-in service and a session exists. */
	public static boolean isPlacesAuthorized()
	{
		return places_selected && facebook.isSessionValid();
	}

	public static String getAccessToken()
	{
		return facebook.getAccessToken();
	}

	/** Forgets the session and the user's name. */
	public static void deauthorize(Context context)
	{
		facebook.setAccessToken(null);
		user_name = "";
		preferences(context).edit().remove(PREF_ACCESS_TOKEN).remove(PREF_USER_NAME).commit();
	}

	public static void deauthorizePlaces(Context context)
	{
		setPlacesSelected(context, false);
	}

	public static void setPlacesSelected(Context context, boolean selected)
	{
		places_selected = selected;
		preferences(context).edit().putBoolean(PREF_PLACES_SELECTED, selected).commit();
	}

	public static String getUserName()
	{
		return user_name;
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
