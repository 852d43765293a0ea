package com.belravel.common.android.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The user's Twitter account (consumer key and secret from RESOURCE_ID_TWITTER_KEY/SECRET), kept
 * in preferences once authorized with a PIN, and tweets sent through it. The REST and OAuth URLs
 * start with the string resource twitter_base_url.
 */
public class TwitterSettings
{
	public static int RESOURCE_ID_TWITTER_KEY;
	public static int RESOURCE_ID_TWITTER_SECRET;

	/** Whether an account is authorized; stored by ordinal. */
	public enum AuthState
	{
		UNAUTHORIZED, AUTHORIZED;

		public static AuthState valueOf(int ordinal)
		{
			return values()[ordinal];
		}
	}

	/** Told, on the sending thread, how a tweet went: a null exception means it was sent. */
	public interface TweetSentListener
	{
		void onTweetSent(TwitterException e);
	}

	private static final String PREF_NAME = "twitter settings preferences";
	private static final String PREF_AUTH_TOKEN = "twitter settings pref auth token";
	private static final String PREF_AUTH_SECRET = "twitter settings pref auth secret";
	private static final String PREF_AUTH_STATE = "twitter settings pref auth state";

	private final SharedPreferences preferences;
	private final Twitter twitter;
	private AuthState auth_state;
	private RequestToken request_token;

	public TwitterSettings(Context context)
	{
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		auth_state = AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, AuthState.UNAUTHORIZED.ordinal()));
		String base = context.getString(R.string.twitter_base_url);
		ConfigurationBuilder config = new ConfigurationBuilder()
				.setOAuthConsumerKey(context.getString(RESOURCE_ID_TWITTER_KEY))
				.setOAuthConsumerSecret(context.getString(RESOURCE_ID_TWITTER_SECRET))
				.setRestBaseURL(base)
				.setOAuthRequestTokenURL(base + "oauth/request_token")
				.setOAuthAuthorizationURL(base + "oauth/authorize")
				.setOAuthAccessTokenURL(base + "oauth/access_token")
				.setOAuthAuthenticationURL(base + "oauth/authenticate");
		if (isAuthorized())
			config.setOAuthAccessToken(preferences.getString(PREF_AUTH_TOKEN, null))
					.setOAuthAccessTokenSecret(preferences.getString(PREF_AUTH_SECRET, null));
		twitter = new TwitterFactory(config.build()).getInstance();
	}

	public boolean isAuthorized()
	{
		return auth_state == AuthState.AUTHORIZED;
	}

	/**
	 * Blocking: asks for a request token and returns the page where the user gets a PIN (built
	 * here: twitter4j's RequestToken names its default host, not the configured one).
	 */
	public String requestAuthorizationUrl() throws TwitterException
	{
		request_token = twitter.getOAuthRequestToken();
		return twitter.getConfiguration().getOAuthAuthorizationURL() + "?oauth_token=" + request_token.getToken();
	}

	/** Blocking: trades the PIN for an access token and stores it. */
	public void authorize(String pin) throws TwitterException
	{
		AccessToken token = twitter.getOAuthAccessToken(request_token, pin);
		auth_state = AuthState.AUTHORIZED;
		preferences.edit().putString(PREF_AUTH_TOKEN, token.getToken()).putString(PREF_AUTH_SECRET, token.getTokenSecret())
				.putInt(PREF_AUTH_STATE, auth_state.ordinal()).commit();
	}

	/** Forgets the account, so that a later tweet asks for authorization again. */
	public void deauthorize()
	{
		auth_state = AuthState.UNAUTHORIZED;
		preferences.edit().remove(PREF_AUTH_TOKEN).remove(PREF_AUTH_SECRET).putInt(PREF_AUTH_STATE, auth_state.ordinal()).commit();
	}

	/** Sends the tweet on a thread of its own; the listener, if any, is told there. */
	public void sendTweet(final String text, final TweetSentListener listener)
	{
		new Thread()
		{
			public void run()
			{
				TwitterException error = null;
				try
				{
					twitter.updateStatus(text);
				}
				catch (TwitterException e)
				{
					error = e;
				}
				if (listener != null)
					listener.onTweetSent(error);
			}
		}.start();
	}
}
