package com.belravel.common.android.social.twitter;

/**
 * A screen whose item can be shared; the share popup calls the method of the chosen channel.
 */
public interface Shareable {
	void shareOnFacebook();
	void shareOnTwitter();
	void shareInEmail();
	void shareInTextMessage();
}
