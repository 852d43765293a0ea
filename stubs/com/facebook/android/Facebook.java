// Stand-in for the Facebook Android SDK's Facebook class (a sign-in service, not rebuilt): only the
// members the app calls. There is no Facebook login: authorize takes the access token from the
// stand-in server, and requests and dialogs go to that server, whose URL (the string resource
// facebook_graph_url) the second constructor argument gives in place of Facebook's hosts. A dialog
// is POSTed to <graph url>dialog/<action> instead of being shown.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** A Graph API session against the stand-in server. */
public class Facebook
{
	/** Receives the outcome of a dialog or of authorize, on the main thread. */
	public interface DialogListener
	{
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private final String graphUrl;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String accessToken;

	public Facebook(String appId, String graphUrl)
	{
		this.appId = appId;
		this.graphUrl = graphUrl;
	}

	public boolean isSessionValid()
	{
		return accessToken != null;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	/** Reads the access token (the text of <graph url>oauth/access_token) and reports it under "access_token". */
	public void authorize(Activity activity, final DialogListener listener)
	{
		new Thread()
		{
			public void run()
			{
				Bundle params = new Bundle();
				params.putString("client_id", appId);
				try
				{
					final Bundle values = new Bundle();
					values.putString("access_token", request("oauth/access_token", params).trim());
					accessToken = values.getString("access_token");
					post(listener, values, null);
				}
				catch (IOException e)
				{
					post(listener, null, new FacebookError(e.toString()));
				}
			}
		}.start();
	}

	/** Blocking GET of a Graph path; returns the answer's text. */
	public String request(String path, Bundle params) throws IOException
	{
		return request(path, params, "GET");
	}

	/** Blocking request of a Graph path with the parameters in the query (GET) or as a form body; returns the answer's text. */
	public String request(String path, Bundle params, String httpMethod) throws IOException
	{
		String form = form(params);
		boolean get = "GET".equals(httpMethod);
		URL url = new URL(graphUrl + path.replaceFirst("^/", "") + (get ? "?" + form : ""));
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		http.setRequestMethod(httpMethod);
		if (!get)
		{
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = http.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			text.write(buffer, 0, n);
		in.close();
		return text.toString("UTF-8");
	}

	/** POSTs the dialog's parameters to <graph url>dialog/<action>; completes with an empty Bundle. */
	public void dialog(Context context, final String action, final Bundle params, final DialogListener listener)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					request("dialog/" + action, params, "POST");
					post(listener, new Bundle(), null);
				}
				catch (IOException e)
				{
					post(listener, null, new DialogError(e.toString()));
				}
			}
		}.start();
	}

	private void post(final DialogListener listener, final Bundle values, final Throwable error)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if (values != null)
					listener.onComplete(values);
				else if (error instanceof FacebookError)
					listener.onFacebookError((FacebookError) error);
				else
					listener.onError((DialogError) error);
			}
		});
	}

	private static String form(Bundle params) throws IOException
	{
		StringBuilder form = new StringBuilder();
		for (String key : params.keySet())
		{
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		return form.toString();
	}
}
