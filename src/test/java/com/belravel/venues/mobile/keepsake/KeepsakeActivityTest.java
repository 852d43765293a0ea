/*
 * Drives the keepsake flow end to end under Robolectric. submenuRow opens the support feed's
 * submenu and returns the intent its clicked row starts. The test starts KeepsakeActivity from
 * that intent, follows its pick request into KeepsakePickActivity, hands the picker's result back,
 * and submits. The picked keepsake travels from picker to keepsake screen as a serialized Keepsake
 * extra. The submission is checked both on screen and in the posted file under the served
 * directory.
 */
package com.belravel.venues.mobile.keepsake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.facebook.android.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keepsake screen: a submenu's Keepsake row lists the feed's keepsakes, the one picked is submitted. */
@RunWith(RobolectricTestRunner.class)
public class KeepsakeActivityTest {

	/** Opens the submenu of the support feeds' submenu.xml and gives the intent that its row starts. */
	public static Intent submenuRow(int position) {
		// The config is passed as the absolute file URI string of the resource XML, and position
		// indexes that menu's rows; 0 is the Keepsake row used by the test below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMenuActivity.class)
				.putExtra(SubMenuActivity.EXTRA_CONFIG, Uri.fromFile(new File("src/test/resources/feeds/support/submenu.xml").getAbsoluteFile()).toString());
		SubMenuActivity submenu = JobTestSupport.start(SubMenuActivity.class, intent);
		((ListView) submenu.findViewById(R.id.list)).performItemClick(null, position, position);
		// Only the intent of the click comes back: the activity it names is not created here, so
		// the caller starts it, as the test does with JobTestSupport.start.
		return shadowOf(submenu).getNextStartedActivity();
	}

	@Test
	public void pickedKeepsakeIsReturnedAndSubmitted() throws Exception {
		// The previews are on the venue server: serve on the port that venue_base_url names.
		URL venue = new URL(RuntimeEnvironment.getApplication().getString(R.string.venue_base_url));
		// The returned directory is kept so the submitted body can be read from it at the end.
		File feeds = JobTestSupport.serve(new File("src/test/resources/feeds/support"), venue.getPort());
		KeepsakeActivity keepsake = JobTestSupport.start(KeepsakeActivity.class, submenuRow(0));
		// Submit stays disabled until a keepsake has been picked.
		assertFalse(keepsake.findViewById(R.id.keepsake_button_submit).isEnabled());
		keepsake.findViewById(R.id.keepsake_button_select_photo).performClick();
		Intent pick = shadowOf(keepsake).getNextStartedActivityForResult().intent;
		// The pick request carries the feed's keepsakes as a serialized ArrayList, three for this
		// feed.
		assertEquals(3, ((ArrayList<?>) pick.getSerializableExtra(KeepsakePickActivity.EXTRA_KEEPSAKE_DATA)).size());

		KeepsakePickActivity picker = JobTestSupport.start(KeepsakePickActivity.class, pick);
		assertEquals("Pick Your Keepsake", ((TextView) ((ViewGroup) picker.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)).getText().toString());
		ViewGroup rows = (ViewGroup) picker.findViewById(R.id.keepsake_pick_activity_frame);
		// Three keepsakes at two thumbnails per row give two rows, the second filled only on its
		// left.
		assertEquals(2, rows.getChildCount());
		ImageView last = (ImageView) rows.getChildAt(1).findViewById(R.id.keepsake_selection_row_thumb_left);
		// Thumbnails load asynchronously, so the test polls until the drawable is set before
		// asserting.
		JobTestSupport.waitFor(() -> last.getDrawable() != null);
		assertNotNull(last.getDrawable());
		assertNull(((ImageView) rows.getChildAt(1).findViewById(R.id.keepsake_selection_row_thumb_right)).getDrawable());
		last.performClick();
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// The third keepsake, k3, sits on the left of the second row.
		assertEquals("k3", ((Keepsake) result.getSerializableExtra(KeepsakePickActivity.EXTRA_SELECTED_KEEPSAKE)).id);

		// Robolectric does not deliver the result by itself: the picker's code and intent are
		// handed to the keepsake screen against the original pick request.
		shadowOf(keepsake).receiveResult(pick, shadowOf(picker).getResultCode(), result);
		assertTrue(keepsake.findViewById(R.id.keepsake_button_submit).isEnabled());
		ImageView chosen = (ImageView) keepsake.findViewById(R.id.keepsake_result_thumb);
		JobTestSupport.waitFor(() -> chosen.getDrawable() != null);
		assertNotNull(chosen.getDrawable());
		keepsake.findViewById(R.id.keepsake_button_submit).performClick();
		TextView done = (TextView) keepsake.findViewById(R.id.keepsake_result_text);
		JobTestSupport.waitFor(() -> done.getText().length() > 0);
		assertEquals("Your keepsake was submitted.", done.getText().toString());
		// The submitted form body must begin with the picked id.
		assertTrue(new String(Files.readAllBytes(new File(feeds, "posted/nba_feeds_keepsake_submit").toPath()), "UTF-8").startsWith("id=k3&"));
		JobTestSupport.stop();
	}
}
