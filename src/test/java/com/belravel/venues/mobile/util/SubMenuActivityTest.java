/*
 * Walks the Fan Zone submenu started from the SUBMENU menu intent, whose list mixes disabled
 * section headers with item rows. The test checks the row count and a few rows, then clicks items
 * one at a time and takes each started intent from the shadow before the next click. The photos
 * item needs the media feed served first. The last item runs with activity checking on, so its
 * unresolvable intent produces a dialog whose positive button opens the market page.
 */
package com.belravel.venues.mobile.util;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.feedback.FeedbackActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The side menu's Fan Zone lists the sections and items of raw fanzone; an item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuActivityTest {

	@Test
	public void listsTheSectionsAndOpensATappedItem() throws Exception {
		SubMenuActivity submenu = JobTestSupport.start(SubMenuActivity.class, JobTestSupport.menuIntent("SUBMENU"));
		assertEquals("Fan Zone", text(((ViewGroup) submenu.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		ListView list = (ListView) submenu.findViewById(R.id.list);
		// Thirteen rows in all, headers included; headers sit at 0 and 3, and the clicked
		// positions 1, 6, 10, 11 and 12 are items.
		assertEquals(13, list.getCount());
		assertEquals("Fan Zone", text(row(list, 0).findViewById(R.id.list_item_header_simple_header)));
		// Headers are disabled in the adapter, so tapping them does nothing.
		assertFalse(list.getAdapter().isEnabled(0));
		assertEquals("Feedback", text(row(list, 1).findViewById(R.id.fanzone_row_title)));
		assertEquals("Tell us about your visit", text(row(list, 1).findViewById(R.id.fanzone_row_description)));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.fanzone_row_thumb).getVisibility());
		assertEquals("Settings", text(row(list, 3).findViewById(R.id.list_item_header_simple_header)));
		assertEquals("Privacy Policy", text(row(list, 6).findViewById(R.id.fanzone_row_title)));

		// Each click's intent is taken before the next click, so getNextStartedActivity always
		// returns the one just started.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(submenu).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(row(list, 6), 6, 6);
		assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(submenu).getNextStartedActivity().getComponent().getClassName());

		// The stream page with the stream's URL; the thumbnails of the served gallery feed.
		list.performItemClick(row(list, 10), 10, 10);
		Intent stream = shadowOf(submenu).getNextStartedActivity();
		assertEquals(RtmpWebActivity.class.getName(), stream.getComponent().getClassName());
		assertEquals("rtmp://localhost/live/stream", stream.getStringExtra(RtmpWebActivity.EXTRA_URL));
		// The media feed is served only now, just before the photos item, because that screen
		// loads its gallery when it starts.
		JobTestSupport.serve("media");
		list.performItemClick(row(list, 11), 11, 11);
		PhotoThumbsActivity photos = JobTestSupport.start(PhotoThumbsActivity.class, shadowOf(submenu).getNextStartedActivity());
		// The served gallery fills the second thumbnail slot but not the third, which stays
		// INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, photos.findViewById(R.id.photo_thumbs_row_thumb_2).getVisibility());
		assertEquals(View.INVISIBLE, photos.findViewById(R.id.photo_thumbs_row_thumb_3).getVisibility());

		// An app that isn't installed: its market page instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// nothing resolves, so this item shows the not-found dialog instead of opening the app.
		list.performItemClick(row(list, 12), 12, 12);
		// The dialog appears asynchronously, so the test polls until it exists.
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Barcode Scanner Not Found", shadowOf(missing).getTitle().toString());
		missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait uses peek rather than get, so the intent stays queued for the read on the next
		// line.
		JobTestSupport.waitFor(() -> shadowOf(submenu).peekNextStartedActivity() != null);
		Intent market = shadowOf(submenu).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), market.getComponent().getClassName());
		assertEquals("https://play.google.com/store/apps/details?id=com.google.zxing.client.android", market.getStringExtra(WebActivity.EXTRA_URL));
	}
}
