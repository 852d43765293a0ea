// Stand-in for the Facebook Android SDK's DialogError (a sign-in service, not rebuilt): only what
// the app uses.
package com.facebook.android;

/** A dialog of the Facebook stand-in could not be sent. */
public class DialogError extends Throwable
{
	private static final long serialVersionUID = 1L;

	public DialogError(String message)
	{
		super(message);
	}
}
