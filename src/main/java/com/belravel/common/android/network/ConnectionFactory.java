package com.belravel.common.android.network;

import android.content.Context;
import android.os.Build;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes blocking HTTP requests (call it off the UI thread). Every request carries
 * DEFAULT_HEADERS; a request made with default parameters also carries DEFAULT_PARAMETERS (and the
 * OS version when USE_OS_PARAM) in its query string, before the parameters given with the call.
 */
public class ConnectionFactory
{
	public enum RequestMethod { GET, POST }

	public static Map<String, String> DEFAULT_PARAMETERS = new LinkedHashMap<String, String>();
	public static Map<String, String> DEFAULT_HEADERS = new LinkedHashMap<String, String>();
	public static boolean USE_GEO_PARAMS;
	public static boolean USE_OS_PARAM;
	public static boolean PRINT_URLS;
	public static boolean ENHANCED_DIAGNOSTICS;

	/** Adds the device position to the default parameters. */
	public static void setLocationParameters(double lat, double lon, float accuracy)
	{
		DEFAULT_PARAMETERS.put("lat", String.valueOf(lat));
		DEFAULT_PARAMETERS.put("lon", String.valueOf(lon));
		DEFAULT_PARAMETERS.put("accuracy", String.valueOf(accuracy));
	}

	/**
	 * Sends the request and reads the answer. The headers are added to DEFAULT_HEADERS and the
	 * parameters to the query string; the body, when given, is sent as it is.
	 */
	public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers,
			Map<String, String> parameters, boolean useDefaultParameters)
	{
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (useDefaultParameters)
		{
			query.putAll(DEFAULT_PARAMETERS);
			if (USE_OS_PARAM)
				query.put("os", Build.VERSION.RELEASE);
		}
		if (parameters != null)
			query.putAll(parameters);
		StringBuilder full = new StringBuilder(url);
		for (Map.Entry<String, String> p : query.entrySet())
		{
			full.append(full.indexOf("?") < 0 ? '?' : '&');
			full.append(encode(p.getKey())).append('=').append(encode(p.getValue()));
		}
		if (PRINT_URLS)
			DLog.v(method + " " + full);

		Connection connection = new Connection();
		HttpURLConnection http = null;
		OutputStream out = null;
		InputStream in = null;
		try
		{
			http = (HttpURLConnection) new URL(full.toString()).openConnection();
			http.setConnectTimeout(15000);
			http.setReadTimeout(30000);
			http.setRequestMethod(method.name());
			for (Map.Entry<String, String> h : DEFAULT_HEADERS.entrySet())
				http.setRequestProperty(h.getKey(), h.getValue());
			if (headers != null)
				for (Map.Entry<String, String> h : headers.entrySet())
					http.setRequestProperty(h.getKey(), h.getValue());
			if (body != null)
			{
				http.setDoOutput(true);
				out = http.getOutputStream();
				out.write(body);
				out.close();
			}
			connection.code = http.getResponseCode();
			in = connection.code < 400 ? http.getInputStream() : http.getErrorStream();
			if (in != null)
				connection.data = read(in);
		}
		catch (IOException e)
		{
			DLog.e("Request failed: " + full, e);
		}
		finally
		{
			closeQuietly(out);
			closeQuietly(in);
			if (http != null)
				http.disconnect();
		}
		connection.dataValid = connection.code == 200 && connection.data != null;
		if (ENHANCED_DIAGNOSTICS && !connection.dataValid)
			DLog.v("Request " + full + " answered " + connection.code);
		return connection;
	}

	/** Reads a raw resource as if a server had answered it with 200. */
	public static Connection openResource(Context context, int rawId)
	{
		Connection connection = new Connection();
		try
		{
			connection.data = read(context.getResources().openRawResource(rawId));
			connection.code = 200;
			connection.dataValid = connection.data != null;
		}
		catch (IOException e)
		{
			DLog.e("Raw resource unreadable", e);
		}
		return connection;
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException ignored)
		{
		}
	}

	/** The whole stream, or null when it is empty. */
	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.size() == 0 ? null : out.toByteArray();
	}
}
