package com.belravel.common.android.network;

/**
 * The result of one request made through {@link ConnectionFactory}: the HTTP status code and the
 * body of the answer.
 */
public class Connection
{
	/** HTTP status code; 0 when no answer came. */
	public int code;

	/** Body of the answer; null when it was empty or none came. */
	public byte[] data;

	/** True when the answer was 200 with a body. */
	public boolean dataValid;

	/** Title of the popup telling of a failed request with the given code. */
	public static String errorPopupTitle(int code)
	{
		return code == 0 ? "No Connection" : "Connection Error";
	}

	/** Message of the popup telling of a failed request with the given code. */
	public static String errorPopupMessage(int code)
	{
		if (code == 0)
			return "The server could not be reached. Please check your network connection and try again.";
		return "The server could not complete the request (error " + code + "). Please try again later.";
	}
}
