/*
 * selectedWith() writes the Foursquare and Gowalla sign-in states under the app's preference keys,
 * gives Facebook a token, sets the Places choice, builds a new manager and returns its selection.
 * The test calls it with smaller and smaller sets of services to check the priority order, and
 * that no selection is made when none is signed in.
 */
package com.belravel.venues.mobile.social.checkin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belravel.common.android.social.twitter.TwitterSettings.AuthState;
import com.belravel.venues.mobile.checkin.VenueCheckInActivityTest;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager.CheckinServiceSelection;
import com.belravel.venues.mobile.social.facebook.FacebookManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service checked in with when several are signed in: Foursquare, then Gowalla, then Facebook Places. */
@RunWith(RobolectricTestRunner.class)
public class CheckinServicesManagerTest {

	/** The selection of a new manager when the services named are signed in, as the app stores them. */
	private static CheckinServiceSelection selectedWith(String... services) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<String> signedIn = Arrays.asList(services);
		// Both services are written on every call, authorized or not, so a state left by an
		// earlier call in the same test is overwritten; the state is stored as the enum's ordinal.
		for (String service : new String[] { "foursquare", "gowalla" })
			app.getSharedPreferences(service + " settings preferences", Context.MODE_PRIVATE).edit().putInt(service + " settings pref auth state",
					(signedIn.contains(service) ? AuthState.AUTHORIZED : AuthState.UNAUTHORIZED).ordinal()).commit();
		// Facebook always has a token here, so only the Places choice decides whether Places
		// counts as signed in.
		FacebookManager.getFacebook().setAccessToken("fb1");
		FacebookManager.setPlacesSelected(app, signedIn.contains("places"));
		// The manager is built after all the writes so that the selection below is read from them.
		VenueCheckInActivityTest.newManager();
		return CheckinServicesManager.getInstance(app).selectedService();
	}

	@Test
	public void picksFoursquareThenGowallaThenFacebookPlaces() throws Exception {
		// With all three signed in, Foursquare wins; without it, Gowalla wins over Places; with
		// Places alone, Places is chosen; with none, the selection is null.
		assertEquals(CheckinServiceSelection.FOURSQUARE, selectedWith("foursquare", "gowalla", "places"));
		assertEquals(CheckinServiceSelection.GOWALLA, selectedWith("gowalla", "places"));
		assertEquals(CheckinServiceSelection.FB_PLACES, selectedWith("places"));
		assertEquals(null, selectedWith());
	}
}
