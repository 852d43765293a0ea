/*
 * Opens the media browser's audio item and checks that the audio screen shows the clip title,
 * hands the URL to the media player and starts it. It then checks that the elapsed and remaining
 * times follow playback as the main looper advances. The player field is filled by the create
 * listener, so the listener is registered before the audio screen starts.
 */
package com.belravel.venues.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.media.MediaActivity;
import com.facebook.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An audio item of the media browser plays its URL on the media player, the elapsed time running. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

	/**
	 * Shadow of the media player the audio screen creates, set by the create listener; it stays
	 * null until then.
	 */
	private ShadowMediaPlayer player;

	@Test
	public void playsTheItemsUrl() throws Exception {
		JobTestSupport.serve("media");
		String url = "http://localhost:8089/nba/clip.mp3";
		// Robolectric's media player stands as the host's: it knows the clip's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		MediaActivity media = JobTestSupport.start(MediaActivity.class, JobTestSupport.menuIntent("MEDIA"));
		((ListView) media.findViewById(R.id.list)).performItemClick(null, 3, 3);
		Intent intent = shadowOf(media).getNextStartedActivity();

		AudioActivity audio = JobTestSupport.start(AudioActivity.class, intent);
		assertEquals("Post-game audio", ((TextView) ((ViewGroup) audio.findViewById(R.id.titlebar_view_center)).getChildAt(0)).getText().toString());
		assertEquals(DataSource.toDataSource(url), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// Advances 65 s into the 120000 ms clip, so the elapsed time should read 01:05 and the
		// remaining time -00:55 (120 − 65 = 55 s).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		TextView elapsed = (TextView) audio.findViewById(R.id.audio_time_elapsed);
		// The label can change on a later tick, so the test waits for it before the exact checks.
		JobTestSupport.waitFor(() -> elapsed.getText().toString().equals("01:05"));
		assertEquals("01:05", elapsed.getText().toString());
		assertEquals("-00:55", ((TextView) audio.findViewById(R.id.audio_time_remaining)).getText().toString());
	}
}
