// Stand-in for the Facebook Android SDK's FacebookError (a sign-in service, not rebuilt): only
// what the app uses.
package com.facebook.android;

/** An error answer of the Facebook stand-in. */
public class FacebookError extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public FacebookError(String message)
	{
		super(message);
	}
}
