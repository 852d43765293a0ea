/*
 * Checks MediaActivity, opened from the side menu over the served media feed. It covers the title
 * and tabs it builds, the list of sections with headings, which screen each item's type opens and
 * with which extras, tab filtering, and the Verizon-exclusive gate. Setup starts one activity per
 * test and keeps its list. rows reads headings and titles in display order, and tap clicks a
 * position and returns the intent it started, or null. The static gate flag is reset after each
 * test, and the gate test clears the carrier it set.
 */
package com.belravel.venues.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.util.CarrierData;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.media.audio.AudioActivity;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.data.SerializableMediaItem;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.facebook.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The media browser from the side menu, its tabs and sections, and each item opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

	/**
	 * Both are set fresh for each test by openMedia.
	 */
	private MediaActivity media;
	private ListView list;

	@Before
	public void openMedia() throws Exception {
		JobTestSupport.serve("media");
		media = JobTestSupport.start(MediaActivity.class, JobTestSupport.menuIntent("MEDIA"));
		list = (ListView) media.findViewById(R.id.list);
	}

	@After
	public void gateOff() {
		// The flag is static, so without this reset the gate would stay on for later tests.
		Config.VZW_EXCLUSIVE_ENABLED = false;
	}

	/** Headings and item titles of the rows the list shows now. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.media_activity_list_item_title);
			// A row without an item title is read as a section header.
			rows.add(text == null ? ((TextView) row.findViewById(R.id.list_item_header_simple_header)).getText().toString() : text.getText().toString());
		}
		return rows;
	}

	private Intent tap(int position) {
		list.performItemClick(null, position, position);
		return shadowOf(media).getNextStartedActivity();
	}

	/** The title, the tabs and every section with its items (a FanFeedr item stays out of All); a news item opens its article. */
	@Test
	public void showsTheFeedAndANewsItemOpensItsArticle() {
		ViewGroup title = (ViewGroup) media.findViewById(R.id.titlebar_view_center);
		assertEquals("Basketball Media", ((TextView) title.getChildAt(0)).getText().toString());
		ViewGroup tabs = (ViewGroup) media.findViewById(R.id.media_activity_tab_frame);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals("All", ((TextView) tabs.getChildAt(0).findViewById(R.id.page_seg5_text)).getText().toString());
		assertEquals("Audio", ((TextView) tabs.getChildAt(3).findViewById(R.id.icon_page_seg5_text)).getText().toString());
		// Positions count headings too: 0 Today, 1 Win at home, 2 the blog, 3 the audio, 4 the
		// gallery, 5 Video, 6 Dunk, 7 Live and 8 Highlights. The taps below rely on these
		// positions.
		assertEquals("[Today, Win at home, Coach's blog, Post-game audio, Gallery, Video, Dunk, Live, Highlights]", rows().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Night recap", ((TextView) row.findViewById(R.id.media_activity_list_item_description)).getText().toString());
		assertEquals("Mar 3", ((TextView) row.findViewById(R.id.media_activity_list_item_date)).getText().toString());

		Intent news = tap(1);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		// A news item opens with the item's id alone.
		assertEquals("5", news.getStringExtra(NewsActivity.EXTRA_ID));
	}

	/** Each item's Type code picks its screen; photos and video open with the item's id, date and URL. */
	@Test
	public void itemTypeCodeChoosesTheScreen() {
		Intent blog = tap(2);
		assertEquals(BlogActivity.class.getName(), blog.getComponent().getClassName());
		// The blog screen gets the item's type code along with its id.
		assertEquals("STORY", blog.getStringExtra(BlogActivity.EXTRA_TYPE));
		assertEquals("6", blog.getStringExtra(BlogActivity.EXTRA_ID));

		Intent audio = tap(3);
		assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
		// The audio item is passed whole, as a SerializableMediaItem.
		assertEquals("http://localhost:8089/nba/clip.mp3", ((SerializableMediaItem) audio.getSerializableExtra(AudioActivity.EXTRA_ITEM)).url);

		Intent photos = tap(4);
		// The gallery opens by type and id; its screen is titled with the item's date and shows
		// its first thumbnail.
		assertEquals("MEDIA", photos.getStringExtra(PhotoThumbsActivity.EXTRA_GALLERY_TYPE));
		assertEquals("8", photos.getStringExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID));
		PhotoThumbsActivity gallery = JobTestSupport.start(PhotoThumbsActivity.class, photos);
		ViewGroup galleryTitle = (ViewGroup) gallery.findViewById(R.id.titlebar_view_center);
		assertEquals("Mar 2", ((TextView) galleryTitle.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.photo_thumbs_row_thumb_1).getVisibility());

		Intent video = tap(6);
		// For video, the item id becomes the analytics minor key.
		assertEquals("9", video.getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MINOR_RES));
		VideoPlayerActivity player = JobTestSupport.start(VideoPlayerActivity.class, video);
		assertEquals("http://localhost:8089/nba/dunk.mp4", shadowOf((VideoView) player.findViewById(R.id.video_player_video)).getVideoURIString());

		Intent rtmp = tap(7);
		assertEquals(RtmpWebActivity.class.getName(), rtmp.getComponent().getClassName());
		assertEquals("rtmp://host/live", rtmp.getStringExtra(RtmpWebActivity.EXTRA_URL));

		// A YouTube item becomes a vnd.youtube data URI with fixed query parameters rather than an
		// extra.
		assertEquals("vnd.youtube:abc?fs=1&autoplay=1", tap(8).getDataString());
	}

	/** A tab, once selected, shows only its type's items under their headings. */
	@Test
	public void tabsFilterTheList() {
		ViewGroup tabs = (ViewGroup) media.findViewById(R.id.media_activity_tab_frame);
		// Tab 2 is the video tab, and the tab keeps its selected state once clicked.
		tabs.getChildAt(2).performClick();
		assertTrue(tabs.getChildAt(2).isSelected());
		assertEquals("[Video, Dunk, Live, Highlights]", rows().toString());
		tabs.getChildAt(1).performClick();
		// Tab 1 narrows the list to the news heading and its item.
		assertEquals("[Today, Win at home]", rows().toString());
	}

	/** With the Verizon gate on, an exclusive item carries the badge and plays only on Verizon. */
	@Test
	public void verizonExclusiveItemsPlayOnlyOnVerizon() {
		Config.VZW_EXCLUSIVE_ENABLED = true;
		// The flag is read when a row is built, so setting it after start still applies; only the
		// exclusive Dunk at 6 shows the badge.
		assertEquals(View.VISIBLE, list.getAdapter().getView(6, null, list).findViewById(R.id.media_activity_list_item_verizon).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(7, null, list).findViewById(R.id.media_activity_list_item_verizon).getVisibility());

		// With no carrier detected, the tap starts nothing and the undetected-carrier dialog
		// appears.
		assertNull(tap(6));
		assertEquals(media.getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		setCarrier("T-Mobile");
		assertNull(tap(6));
		assertEquals(media.getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		setCarrier("Verizon Wireless");
		// On Verizon the exclusive item plays, and the non-exclusive item 7 opens as usual.
		assertEquals(VideoPlayerActivity.class.getName(), tap(6).getComponent().getClassName());
		assertEquals(RtmpWebActivity.class.getName(), tap(7).getComponent().getClassName());
		setCarrier("");
	}

	/**
	 * Sets the shadow TelephonyManager's operator name and re-runs CarrierData.init so that the
	 * next tap sees that carrier.
	 */
	private static void setCarrier(String name) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName(name);
		CarrierData.init(RuntimeEnvironment.getApplication());
	}
}
