/*
 * Drives the feedback screen end to end under Robolectric. It serves the support feeds from a
 * local folder, opens the sub-menu and taps its second row to start the feedback activity. It then
 * picks a section from a dialog, fills in row and comments, and presses the title bar's first
 * right-hand button twice. The first press, with no e-mail, must bring a refusal dialog and write
 * nothing. The second, after an e-mail is entered, must finish the activity and leave an XML body
 * in the served folder's posted file.
 */
package com.belravel.venues.mobile.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Feedback from the Fan Zone's Feedback row, refused without an e-mail, then posted. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void feedbackNeedsAnEmailAndIsPosted() throws Exception {
		// serve returns the folder the feeds are served from; the submitted body is later read
		// from under it.
		File feeds = JobTestSupport.serve("support");
		SubMenuActivity submenu = JobTestSupport.start(SubMenuActivity.class, JobTestSupport.menuIntent("SUBMENU"));
		((ListView) submenu.findViewById(R.id.list)).performItemClick(null, 1, 1);
		// The feedback activity is started from the intent that the row click queued on the
		// sub-menu, so the row at position 1 must be the one that leads to feedback.
		FeedbackActivity feedback = JobTestSupport.start(FeedbackActivity.class, shadowOf(submenu).getNextStartedActivity());

		feedback.findViewById(R.id.feedback_button_section).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) picker.findViewById(R.id.section_picker_view_list_number)).performItemClick(null, 2, 2);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's choice reaches the section field only after the main looper has run its
		// queued work.
		shadowOf(Looper.getMainLooper()).idle();
		TextView section = (TextView) feedback.findViewById(R.id.feedback_input_section);
		assertEquals("103", section.getText().toString());
		((TextView) feedback.findViewById(R.id.feedback_input_row)).setText("F");
		((TextView) feedback.findViewById(R.id.feedback_input_comments)).setText("Great game");

		ViewGroup right = (ViewGroup) feedback.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT);
		right.getChildAt(0).performClick();
		// Sending does not answer at once, so the test waits until some dialog other than the
		// picker has become the latest one.
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
		assertEquals("Email required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		File posted = new File(feeds, "posted/nba_feeds_feedback_submit");
		// The refused attempt must not have written the submission file.
		assertFalse(posted.exists());

		// Kept so the next wait can tell a new dialog apart from this refusal.
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) feedback.findViewById(R.id.feedback_input_email)).setText("fan@example.com");
		right.getChildAt(0).performClick();
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
		assertEquals("Comments sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(feedback.isFinishing());
		// Each check passes the whole body as its message, so a failure shows exactly what was
		// posted.
		String body = new String(Files.readAllBytes(posted.toPath()), "UTF-8");
		assertTrue(body, body.contains("<Email>fan@example.com</Email>"));
		assertTrue(body, body.contains("<Section>103</Section><Row>F</Row>"));
		assertTrue(body, body.contains("<Comment>Great game</Comment>"));
	}
}
