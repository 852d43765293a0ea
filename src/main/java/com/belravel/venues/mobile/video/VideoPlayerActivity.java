package com.belravel.venues.mobile.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.android.R;
import com.belravel.common.android.activity.YinzActivity;

/**
 * Plays the video URL it is given on Android's VideoView, with the standard controls, and closes
 * when the video ends. The analytics names come resolved with the intent.
 */
public class VideoPlayerActivity extends YinzActivity implements MediaPlayer.OnCompletionListener {

	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";

	protected VideoView video;
	private String analyticsMajorRes;
	private String analyticsMinorRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		analyticsMajorRes = intent.getStringExtra(extraKey(EXTRA_ANALYTICS_MAJOR_RES));
		analyticsMinorRes = intent.getStringExtra(extraKey(EXTRA_ANALYTICS_MINOR_RES));
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		video = (VideoView) findViewById(R.id.video_player_video);
		video.setMediaController(new MediaController(this));
		video.setOnCompletionListener(this);
		video.setVideoURI(Uri.parse(intent.getStringExtra(extraKey(EXTRA_URL))));
		video.start();
	}

	/** The intent's key for one of the EXTRA_ names. */
	protected String extraKey(String key) {
		return key;
	}

	protected int getLayoutId() {
		return R.layout.video_player_activity;
	}

	public void onCompletion(MediaPlayer player) {
		finish();
	}

	@Override
	protected String getAnalyticsMajorString() {
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
}
