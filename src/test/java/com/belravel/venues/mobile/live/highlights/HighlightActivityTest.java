/*
 * Follows the highlights screens: how HighlightActivity lists a category's feed by heading and
 * title, how its tabs and the camera screen's Cameras and Replays segments hand intents to each
 * other, and how the game id rides along each hop. Each step captures the intent a click starts
 * and starts the next activity from it, so the chain holds only while each screen copies the
 * extras forward. The feeds directory from setup is kept so a test can delete a feed file and show
 * that later rows came from the carried data, not a fresh fetch.
 */
package com.belravel.venues.mobile.live.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.live.cameras.LiveVideoActivity;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.facebook.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The highlights by section and tab, a replay opening its angles, the game id and data carried along. */
@RunWith(RobolectricTestRunner.class)
public class HighlightActivityTest {

	/**
	 * The served directory, kept so a test can remove a feed after it has been loaded.
	 */
	private File feeds;

	@Before
	public void inVenue() throws Exception {
		feeds = JobTestSupport.serve("live");
		// Placed at the venue centre; restore() forgets the location again.
		BaseConfig.updateBestLocation(LoadingActivity.IN_VENUE_CENTER_LAT, LoadingActivity.IN_VENUE_CENTER_LONG, 10);
	}

	@After
	public void restore() throws Exception {
		JobTestSupport.forgetLocation();
	}

	/** The headings and titles of the list's rows. */
	private static List<String> rows(HighlightActivity highlights) {
		ListView list = (ListView) highlights.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row is built fresh from the adapter, and it adds the text of each of these
			// header, highlight-title or media-title views it contains, so headings and items land
			// in one list in display order.
			for (int id : new int[] { R.id.list_item_header_simple_header, R.id.highlight_row_title, R.id.media_activity_list_item_title })
				if (row.findViewById(id) != null)
					rows.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return rows;
	}

	/**
	 * Returns null when the click starts no activity.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent tapRow(HighlightActivity highlights, int position) {
		((ListView) highlights.findViewById(R.id.list)).performItemClick(null, position, position);
		return shadowOf(highlights).getNextStartedActivity();
	}

	/** The Replays segment of a game's cameras lists its highlights; a replay opens its camera angles. */
	@Test
	public void highlightsBySectionOpenTheReplayAngles() {
		Intent live = new Intent(RuntimeEnvironment.getApplication(), CameraSelectionActivity.class).putExtra(LiveVideoActivity.EXTRA_GAME_ID, "g1");
		Intent replays = click(JobTestSupport.start(CameraSelectionActivity.class, live), R.id.live_video_activity_titlebar_segmented_replays);
		// Replays from the live cameras opens the CURRENT category and keeps the game id.
		assertEquals(HighlightActivity.HighlightCategory.CURRENT, replays.getSerializableExtra(HighlightActivity.EXTRA_HIGHLIGHT_CATEGORY));
		assertEquals("g1", replays.getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
		HighlightActivity highlights = JobTestSupport.start(HighlightActivity.class, replays);
		// One heading followed by one highlight, so position 1 is the Dunk replay tapped below.
		assertEquals("[1st, Dunk]", rows(highlights).toString());
		assertTrue(highlights.findViewById(R.id.highlight_activity_tab_right).isSelected());
		assertEquals("Current", ((TextView) highlights.findViewById(R.id.highlight_activity_tab_right).findViewById(R.id.page_seg5_text)).getText().toString());

		Intent angles = tapRow(highlights, 1);
		// The replay's id and title go to CameraSelectionActivity as replay extras, which switch
		// it to replay mode.
		assertEquals("3", angles.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
		assertEquals("Dunk", angles.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE));
		CameraSelectionActivity cameras = JobTestSupport.start(CameraSelectionActivity.class, angles);
		// findViewById returns the first row's left label, which is the first angle.
		assertEquals("Courtside", ((TextView) cameras.findViewById(R.id.camera_selection_row_label_left)).getText().toString());
	}

	/** The tabs keep the game id; the Cameras segment hands the loaded highlights back to the Replays segment. */
	@Test
	public void tabsAndSegmentsCarryTheGameIdAndData() {
		Intent current = new Intent(RuntimeEnvironment.getApplication(), HighlightActivity.class).putExtra(LiveVideoActivity.EXTRA_GAME_ID, "g1")
				.putExtra(HighlightActivity.EXTRA_HIGHLIGHT_CATEGORY, HighlightActivity.HighlightCategory.CURRENT);
		HighlightActivity highlights = JobTestSupport.start(HighlightActivity.class, current);
		// The centre tab is Previous and the left tab Historical; each hop's intent is checked for
		// the game id before the next screen starts from it.
		Intent previous = click(highlights, R.id.highlight_activity_tab_center);
		assertEquals("g1", previous.getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
		HighlightActivity previousTab = JobTestSupport.start(HighlightActivity.class, previous);
		assertEquals("[Last game, Buzzer beater]", rows(previousTab).toString());
		Intent historical = click(previousTab, R.id.highlight_activity_tab_left);
		assertEquals("g1", historical.getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
		HighlightActivity historicalTab = JobTestSupport.start(HighlightActivity.class, historical);
		assertEquals("[Archive, Opening night]", rows(historicalTab).toString());
		// A historical item carries its video URL straight to the player.
		assertEquals("http://localhost/old.mp4", tapRow(historicalTab, 1).getStringExtra(VideoPlayerActivity.EXTRA_URL));

		// The click goes to the first, CURRENT screen, which still holds its loaded highlights.
		Intent cameras = click(highlights, R.id.live_video_activity_titlebar_segmented_cameras);
		assertEquals("g1", cameras.getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
		Intent back = click(JobTestSupport.start(CameraSelectionActivity.class, cameras), R.id.live_video_activity_titlebar_segmented_replays);
		// The current feed is deleted before the Replays screen starts, so the rows it shows can
		// only come from the data carried through the segments.
		new File(feeds, "nba/feeds/highlights_current.xml").delete();
		assertEquals("[1st, Dunk]", rows(JobTestSupport.start(HighlightActivity.class, back)).toString());
	}
}
