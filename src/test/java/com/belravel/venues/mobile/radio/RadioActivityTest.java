/*
 * Checks the radio page's stream buttons: their titles, their play, buffer and stop faces, and the
 * stream id RadioActivity records as playing. It also checks the RadioService started and stopped
 * for each URL and the popups for a disabled stream, for missing location and for a fix outside
 * the permitted area. Each test starts with the live feeds served and the page open. A tap only
 * records a service start, so play picks up that intent, registers the URL with the media player
 * and drives the service by hand. Tests destroy the service after each stop before checking the
 * faces.
 */
package com.belravel.venues.mobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The radio streams as buttons, each playing its URL in RadioService; fenced streams wait for a fix in the market. */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

	/**
	 * The page under test; tests replace it when they reopen the page, and fix reaches the
	 * location service through it.
	 */
	private RadioActivity radio;
	/**
	 * One child per stream; it is looked up again whenever radio is replaced.
	 */
	private ViewGroup buttons;
	/**
	 * Shadow of the application, where started and stopped services are recorded.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void openRadio() throws Exception {
		JobTestSupport.serve("live");
		radio = JobTestSupport.start(RadioActivity.class, JobTestSupport.menuIntent("RADIO_PAGE"));
		buttons = (ViewGroup) radio.findViewById(R.id.radio_activity_button_frame);
	}

	@After
	public void restore() throws Exception {
		// JobTestSupport.forgetLocation runs after every test, whether it passes or fails.
		JobTestSupport.forgetLocation();
	}

	/** Which of play (P), stop (S) and buffer (B) the button shows. */
	private String state(int button) {
		View b = buttons.getChildAt(button);
		// Joins the letter of each visible face, so two showing at once gives "PS" and none gives
		// an empty string.
		return (b.findViewById(R.id.radio_text_button_play).getVisibility() == View.VISIBLE ? "P" : "")
				+ (b.findViewById(R.id.radio_text_button_stop).getVisibility() == View.VISIBLE ? "S" : "")
				+ (b.findViewById(R.id.radio_text_button_buffer).getVisibility() == View.VISIBLE ? "B" : "");
	}

	/** Runs the service that the tap asked for, on Robolectric's media player for that URL, until it plays. */
	private ServiceController<RadioService> play(String url) {
		// Takes the start request the tap made and checks that it names RadioService and that the
		// static url holds the expected stream.
		Intent intent = app.getNextStartedService();
		assertEquals(RadioService.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, RadioService.url);
		// Registers the stream as 60 s long with a 100 ms preparation delay, so the 100 ms idle
		// below completes preparation.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
		// Creates the service and delivers the start intent with flags 0 and start id 1.
		ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return service;
	}

	private static String popup() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Message of the latest alert dialog, or null when none has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Simulates a 100 m accurate network fix at the venue's longitude, moved north by the given
	 * degrees of latitude. It then waits until the spinner frame is no longer shown. One degree is
	 * about 111 km, so 5 gives about 555 km and 0.5 about 55 km, which is under 75 miles (about
	 * 121 km).
	 */
	private void fix(double northOfVenue) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LoadingActivity.IN_VENUE_CENTER_LAT + northOfVenue);
		fix.setLongitude(LoadingActivity.IN_VENUE_CENTER_LONG);
		fix.setAccuracy(100);
		shadowOf((LocationManager) radio.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		JobTestSupport.waitFor(() -> false == radio.findViewById(YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME).isShown());
	}

	/** A tap buffers then plays the stream; on the page opened again, a tap on another stops it and plays the other; a second tap stops that. */
	@Test
	public void aTapPlaysTheStreamAndASecondTapStopsIt() {
		assertEquals("Radio", ((TextView) ((ViewGroup) radio.findViewById(R.id.titlebar_view_center)).getChildAt(0)).getText().toString());
		assertEquals(4, buttons.getChildCount());
		assertEquals("Team Radio", ((TextView) buttons.getChildAt(0).findViewById(R.id.radio_text_button_text)).getText().toString());
		assertEquals("Post-game", ((TextView) buttons.getChildAt(2).findViewById(R.id.radio_text_button_text)).getText().toString());
		assertEquals("P", state(0));

		// A tap shows only the buffer face until play runs the service; once playing, the button
		// shows stop and the page records stream id r1.
		buttons.getChildAt(0).performClick();
		assertEquals("B", state(0));
		ServiceController<RadioService> service = play("http://localhost/team.mp3");
		assertEquals("S", state(0));
		assertEquals("r1", RadioActivity.playing_stream_id);

		radio = JobTestSupport.start(RadioActivity.class, JobTestSupport.menuIntent("RADIO_PAGE"));
		buttons = (ViewGroup) radio.findViewById(R.id.radio_activity_button_frame);
		// The reopened page shows stop on stream 0 because the stream is still playing, not
		// because of any tap on this page.
		assertEquals("S", state(0));
		// Tapping stream 3 while stream 0 plays first stops the service; stream 0 shows play again
		// once the service is destroyed, and stream 3 buffers for its own URL.
		buttons.getChildAt(3).performClick();
		assertEquals(RadioService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals("P", state(0));
		assertEquals("B", state(3));
		service = play("http://localhost/es.mp3");
		assertEquals("S", state(3));

		// A second tap on the playing stream only stops it: no new start follows, and the playing
		// id becomes an empty string.
		buttons.getChildAt(3).performClick();
		assertEquals(RadioService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals("P", state(3));
		assertEquals("", RadioActivity.playing_stream_id);
	}

	/**
	 * A disabled stream pops up why; a fenced one asks for location services, waits for a fix, is refused outside the
	 * market, plays inside and stops on leaving it; the page opened again starts nothing until asked.
	 */
	@Test
	public void disabledAndGeoFencedStreams() {
		// Stream 2 is disabled: its tap shows a popup and starts no service.
		buttons.getChildAt(2).performClick();
		assertEquals("The game broadcast is not currently available. Please check back closer to tip-off.", popup());
		assertNull(app.getNextStartedService());

		LocationManager location = (LocationManager) radio.getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off, the fenced stream 1 asks for location services instead of
		// waiting for a fix.
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		buttons.getChildAt(1).performClick();
		assertEquals("This feature needs your location. Would you like to turn on location services?", popup());
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Even with a best location stored 5° north, the tap shows the spinner and waits; the
		// out-of-area refusal comes only after fix(5).
		BaseConfig.updateBestLocation(LoadingActivity.IN_VENUE_CENTER_LAT + 5, LoadingActivity.IN_VENUE_CENTER_LONG, 10);
		buttons.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, radio.findViewById(YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME).getVisibility());
		fix(5);
		assertEquals("This radio stream is restricted to a 75 mile radius around the arena.  Please try again when you are within the authorized broadcast region.", popup());
		assertNull(app.getNextStartedService());

		// A fix 0.5° north is inside the area, so the tap plays the game stream.
		buttons.getChildAt(1).performClick();
		fix(0.5);
		ServiceController<RadioService> service = play("http://localhost/game.mp3");
		assertEquals("S", state(1));

		// Five minutes later a fix outside the area stops the playing stream with a longer popup,
		// and the button returns to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		fix(5);
		assertEquals(true, popup().startsWith("This radio stream is restricted to a 75 mile radius around the arena.  We are unable"));
		assertEquals(RadioService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals("P", state(1));

		// The page reopened after the stop starts no service on its own; only a tap followed by an
		// inside fix plays the stream again.
		radio = JobTestSupport.start(RadioActivity.class, JobTestSupport.menuIntent("RADIO_PAGE"));
		buttons = (ViewGroup) radio.findViewById(R.id.radio_activity_button_frame);
		assertNull(app.getNextStartedService());
		buttons.getChildAt(1).performClick();
		fix(0.5);
		play("http://localhost/game.mp3").destroy();
	}
}
