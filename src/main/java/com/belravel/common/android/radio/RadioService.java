package com.belravel.common.android.radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

import java.io.IOException;

/**
 * Plays the radio stream at {@link #url} (the string resource RESOURCE_ID_URL when none is set)
 * from start until stopService, and reports to {@link #listener}, the button that started it.
 */
public class RadioService extends Service
{
	public static RadioButtonListener listener;
	public static String url;
	public static int RESOURCE_ID_URL;

	private MediaPlayer player;
	private RadioButtonListener playing_listener;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		release();
		playing_listener = listener;
		player = new MediaPlayer();
		player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(MediaPlayer mp)
			{
				mp.start();
				playing_listener.radioStarted();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				DLog.v("Radio stream error " + what + "/" + extra);
				stopSelf();
				return true;
			}
		});
		try
		{
			player.setDataSource(url != null ? url : getString(RESOURCE_ID_URL));
			player.prepareAsync();
		}
		catch (IOException e)
		{
			DLog.e("Radio stream unavailable", e);
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		release();
		super.onDestroy();
	}

	/** Stops the player, if one plays, and tells its button. */
	private void release()
	{
		if (player != null)
		{
			player.release();
			player = null;
			playing_listener.radioStopped();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
