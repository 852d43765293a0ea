package com.belravel.venues.mobile.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.android.R;

/**
 * The video player used when the config's MediaPlayerVideo is set: it also shows how much of the
 * stream has buffered.
 */
public class VideoTestPlayerActivity extends VideoPlayerActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener {

	private TextView progressLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressLabel = (TextView) findViewById(R.id.video_media_player_activity_test_progress_label);
		video.setOnPreparedListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.video_player_activity_test;
	}

	public void onPrepared(MediaPlayer player) {
		player.setOnBufferingUpdateListener(this);
	}

	public void onBufferingUpdate(MediaPlayer player, int percent) {
		progressLabel.setText("Buffered " + percent + "%");
	}
}
