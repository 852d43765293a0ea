package com.belravel.venues.mobile.video;

/**
 * Plays an RTSPX camera angle, through the local RTSP address that the RTSPX service gives it.
 * Its intent keys carry an "RTSPX " prefix.
 */
public class RTSPXVideoActivity extends VideoPlayerActivity {

	@Override
	protected String extraKey(String key) {
		return "RTSPX " + key;
	}
}
