/*
 * Checks how CameraSelectionActivity lays out the feed's camera angles and which player intent
 * each tap starts, in live mode from the side menu and in replay mode from replay extras. Setup
 * serves the live feeds and places the device at the venue. The static RTSPX_STREAMING flag and
 * the location outlive a single test, so the After method resets both. The tap and label helpers
 * address an angle by its row and by its left or right slot within the activity's frame.
 */
package com.belravel.venues.mobile.live.cameras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.video.RTSPXVideoActivity;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.facebook.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera angles of the feed, live from the side menu or for one replay, each opening its player. */
@RunWith(RobolectricTestRunner.class)
public class CameraSelectionActivityTest {

	@Before
	public void inVenue() throws Exception {
		JobTestSupport.serve("live");
		// At the venue, as the shipped config places it.
		BaseConfig.updateBestLocation(39.7439, -105.0201, 10);
	}

	@After
	public void restore() throws Exception {
		// RTSPX_STREAMING is static, so a test that turns it on would leak into later tests
		// without this reset.
		LiveVideoActivity.RTSPX_STREAMING = false;
		JobTestSupport.forgetLocation();
	}

	/**
	 * button is the child index inside the row, 0 for the left angle and 1 for the right; the
	 * intent the click started is returned, or null if none was started.
	 */
	private static Intent tap(CameraSelectionActivity cameras, int row, int button) {
		((ViewGroup) ((ViewGroup) cameras.findViewById(R.id.camera_selection_activity_frame)).getChildAt(row)).getChildAt(button).performClick();
		return shadowOf(cameras).getNextStartedActivity();
	}

	private static String label(CameraSelectionActivity cameras, int row, int id) {
		return ((TextView) ((ViewGroup) cameras.findViewById(R.id.camera_selection_activity_frame)).getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void liveAnglesTwoToARowOpenTheirPlayers() {
		CameraSelectionActivity cameras = JobTestSupport.start(CameraSelectionActivity.class, JobTestSupport.menuIntent("LIVE_VIDEO"));
		ViewGroup frame = (ViewGroup) cameras.findViewById(R.id.camera_selection_activity_frame);
		// Three angles at two per row make two rows; the lone third leaves the right button
		// INVISIBLE rather than GONE, so the row keeps its space.
		assertEquals(2, frame.getChildCount());
		assertEquals("Courtside", label(cameras, 0, R.id.camera_selection_row_label_left));
		assertEquals("Baseline", label(cameras, 0, R.id.camera_selection_row_label_right));
		assertEquals("Rafters", label(cameras, 1, R.id.camera_selection_row_label_left));
		assertEquals(View.INVISIBLE, frame.getChildAt(1).findViewById(R.id.camera_selection_row_button_right).getVisibility());
		// Inside the venue the unavailable overlay stays gone.
		assertEquals(View.GONE, cameras.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());

		Intent video = tap(cameras, 0, 0);
		// Live plays are tagged with the live analytics major key and with the angle id c1 as the
		// minor key.
		assertEquals(cameras.getString(R.string.analytics_res_major_video_live_play), video.getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES));
		assertEquals("c1", video.getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MINOR_RES));
		VideoPlayerActivity player = JobTestSupport.start(VideoPlayerActivity.class, video);
		assertEquals("http://localhost/cam1.mp4", shadowOf((VideoView) player.findViewById(R.id.video_player_video)).getVideoURIString());

		// The second angle has an rtmp URL, so it opens RtmpWebActivity with that URL unchanged
		// instead of the video player.
		Intent rtmp = tap(cameras, 0, 1);
		assertEquals(RtmpWebActivity.class.getName(), rtmp.getComponent().getClassName());
		assertEquals("rtmp://host/cam2", rtmp.getStringExtra(RtmpWebActivity.EXTRA_URL));
		assertEquals(VideoPlayerActivity.class.getName(), tap(cameras, 1, 0).getComponent().getClassName());
	}

	/** A replay's angles play as replays; with RTSPX streaming on, an rtspx:// angle plays through the local RTSPX port. */
	@Test
	public void replayModeAndRtspxStreaming() {
		// Set before the activity starts so the rtspx angle is routed through RTSPX; restore()
		// turns it back off.
		LiveVideoActivity.RTSPX_STREAMING = true;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSelectionActivity.class)
				.putExtra(CameraSelectionActivity.EXTRA_REPLAY_ID, "3").putExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE, "Dunk");
		CameraSelectionActivity cameras = JobTestSupport.start(CameraSelectionActivity.class, intent);
		assertEquals("Choose Replay Angle", ((TextView) ((ViewGroup) cameras.findViewById(R.id.titlebar_view_center)).getChildAt(0)).getText().toString());
		// With a replay id present, the replay analytics key replaces the live one.
		assertEquals(cameras.getString(R.string.analytics_res_major_video_replay_play), tap(cameras, 0, 0).getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES));

		Intent rtspx = tap(cameras, 1, 0);
		assertEquals(RTSPXVideoActivity.class.getName(), rtspx.getComponent().getClassName());
		// The extra key is EXTRA_URL prefixed with "RTSPX ", distinct from the key the plain
		// player reads.
		String url = rtspx.getStringExtra("RTSPX " + VideoPlayerActivity.EXTRA_URL);
		// The rtspx URL becomes the query of an rtsp URL on localhost; the pattern accepts any
		// port number.
		assertEquals(true, url.matches("rtsp://localhost:[0-9]+/\\?rtspx://host/cam3"));
		RTSPXVideoActivity player = JobTestSupport.start(RTSPXVideoActivity.class, rtspx);
		assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.video_player_video)).getVideoURIString());
	}

	/** Outside the venue the angles are covered by the overlay with the feed's Unavailable text. */
	@Test
	public void outsideTheVenueTheOverlayCoversTheAngles() {
		// One degree of latitude north of the venue centre places the device outside the venue.
		BaseConfig.updateBestLocation(LoadingActivity.IN_VENUE_CENTER_LAT + 1, LoadingActivity.IN_VENUE_CENTER_LONG, 10);
		CameraSelectionActivity cameras = JobTestSupport.start(CameraSelectionActivity.class, JobTestSupport.menuIntent("LIVE_VIDEO"));
		assertEquals(View.VISIBLE, cameras.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());
		assertEquals("Angles play in the arena.", ((TextView) cameras.findViewById(R.id.yinz_menu_activity_overlay_label)).getText().toString());
	}
}
