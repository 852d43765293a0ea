/*
 * Exercises the problem report screen: picking an issue and sub-issue in IssuePickActivity,
 * picking a section in a dialog, and submitting. A report is submitted either as an XML post to
 * the venue server or, with text reporting on, as a text message. Before each test the static
 * issue, sub-issue and issue list are cleared and the screen is built, then the test waits until
 * NotificationIssues.issues is set again. The helpers share the controller: after a pick, pause
 * and resume bring the report screen back before its label is checked.
 */
package com.belravel.venues.mobile.reporting;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A problem report from the side menu, its issue and sub-issue picked, sent to the venue server or as a text. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	/**
	 * Controller of the report screen, kept so that helpers and tests can pause and resume it
	 * after a pick.
	 */
	private ActivityController<NotificationActivity> controller;
	private NotificationActivity report;

	@Before
	public void openReport() {
		// ISSUE and SUBISSUE are static, so they are emptied before each test to keep an earlier
		// pick from showing.
		NotificationActivity.ISSUE = NotificationActivity.SUBISSUE = "";
		// Null marks the list as not loaded; the wait below holds until the screen sets it again.
		NotificationIssues.issues = null;
		controller = Robolectric.buildActivity(NotificationActivity.class, JobTestSupport.menuIntent("NOTIFY")).setup();
		report = controller.get();
		JobTestSupport.waitFor(() -> NotificationIssues.issues != null);
	}

	/** Picks the issue and sub-issue at those rows in the picker that the issue button opens, and comes back. */
	void pickIssue(int issue, int subissue) {
		report.findViewById(R.id.notification_activity_button_issue).performClick();
		Intent intent = shadowOf(report).getNextStartedActivity();
		// The picker must be started with sub-issues enabled; if the extra were missing, the
		// default of true would fail this check.
		assertFalse(intent.getBooleanExtra(IssuePickActivity.EXTRA_SUBISSUES_DISABLED, true));
		IssuePickActivity picker = Robolectric.buildActivity(IssuePickActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list_pick_activity_list);
		// The first click picks the issue row, and a subissue of 0 or more picks from the
		// sub-issue list it shows; a negative subissue picks the issue alone.
		list.performItemClick(null, issue, issue);
		if (subissue >= 0)
			list.performItemClick(null, subissue, subissue);
		// Pause and resume run before the label is checked, matching the return from the picker.
		controller.pause().resume();
	}

	void pickSection(int number) {
		report.findViewById(R.id.notification_activity_button_section).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) dialog.findViewById(R.id.section_picker_view_list_number)).performItemClick(null, number, number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button before the screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void submit() {
		((ViewGroup) report.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedIssueAndSectionArePostedToTheVenue() throws Exception {
		URL venue = new URL(RuntimeEnvironment.getApplication().getString(R.string.venue_base_url));
		// Serves the support feeds on the port of venue_base_url; the posted report is read from
		// the returned directory's posted subdirectory.
		File feeds = JobTestSupport.serve(new File("src/test/resources/feeds/support"), venue.getPort());
		assertEquals("Report a Problem", text((TextView) ((ViewGroup) report.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		TextView label = (TextView) report.findViewById(R.id.notification_activity_label_issue);
		assertEquals("NONE SELECTED", text(label));

		report.findViewById(R.id.notification_activity_button_issue).performClick();
		IssuePickActivity picker = Robolectric.buildActivity(IssuePickActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list_pick_activity_list);
		assertEquals(Arrays.asList("Spill", "Restroom", "Unruly fan", "Medical"), rows(list));
		// Tapping Restroom replaces the list with its sub-issues; back returns to the issue list,
		// where Medical then shows Injury and Illness.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("Needs cleaning", "Out of supplies"), rows(list));
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		list.performItemClick(null, 3, 3);
		assertEquals(Arrays.asList("Injury", "Illness"), rows(list));
		list.performItemClick(null, 0, 0);
		// Picking a sub-issue finishes the picker, and after resume the label joins both names
		// with " / ".
		assertTrue(picker.isFinishing());
		controller.pause().resume();
		assertEquals("Medical / Injury", text(label));

		pickSection(0);
		assertEquals("Section 101", text((TextView) report.findViewById(R.id.notification_activity_button_section)));
		((TextView) report.findViewById(R.id.notification_activity_input_row)).setText("C");
		((TextView) report.findViewById(R.id.notification_activity_input_comments)).setText("Wet steps");
		submit();
		// Waits for the dialog titled Notification sent specifically, not just for any dialog,
		// before checking the post.
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Notification sent".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("Notification sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The posted XML holds venue, comment, section, row, an empty seat, issue and sub-issue in
		// that order; body drops whatever precedes the first '<'.
		assertEquals("<Report><Venue>sportsauthorityfield</Venue><Comment>Wet steps</Comment><Section>Section 101</Section><Row>C</Row><Seat></Seat><Issue>Medical</Issue><Subissue>Injury</Subissue></Report>",
				body(new File(feeds, "posted/Notify_Index")));
		// After a successful send, the issue label and comments are reset.
		assertEquals("NONE SELECTED", text(label));
		assertEquals("", text((TextView) report.findViewById(R.id.notification_activity_input_comments)));
		// Only this test serves files, so it calls stop itself.
		JobTestSupport.stop();
	}

	static String body(File file) throws Exception {
		String body = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// A file without '<' makes indexOf return -1, and substring(-1) throws.
		return body.substring(body.indexOf('<'));
	}

	static List<String> rows(ListView list) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_pick_list_item_label)).getText().toString());
		return texts;
	}

	/** Without an issue, without a sub-issue, or without a picked section, nothing is sent. */
	@Test
	public void anIssueSubissueAndSectionAreRequired() {
		submit();
		// Submitting with nothing picked titles the popup Select an issue.
		assertEquals("Select an issue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// An issue without a sub-issue leaves the label at NONE SELECTED and still counts as no
		// issue on submit.
		pickIssue(0, -1);
		assertEquals("NONE SELECTED", text((TextView) report.findViewById(R.id.notification_activity_label_issue)));
		// reset clears the latest dialog, so the next check sees the popup from this submit rather
		// than the earlier one.
		ShadowAlertDialog.reset();
		submit();
		assertEquals("Select an issue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		pickIssue(0, 1);
		// With issue and sub-issue set, a missing section is reported next and no activity starts.
		submit();
		assertEquals("Enter your section", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(null, shadowOf(report).getNextStartedActivity());
		// Another issue picked without a sub-issue drops the earlier sub-issue.
		pickIssue(1, -1);
		assertEquals("NONE SELECTED", text((TextView) report.findViewById(R.id.notification_activity_label_issue)));
	}

	/** With text reporting on, the report goes to the configured number as keyword, issue, seat and comments. */
	@Test
	public void textReportingSendsTheReportAsAText() {
		// These settings are static; TEXT_REPORTING is set back in finally, so it is restored even
		// when a check fails.
		NotificationActivity.TEXT_REPORTING = true;
		NotificationActivity.TEXT_NUMBER = "5550100";
		NotificationActivity.TEXT_KEYWORD = "ARENA";
		try {
			pickIssue(1, 0);
			pickSection(3);
			((TextView) report.findViewById(R.id.notification_activity_input_seat)).setText("12");
			((TextView) report.findViewById(R.id.notification_activity_input_comments)).setText("No soap");
			submit();
			Intent sms = shadowOf(report).getNextStartedActivity();
			assertEquals("5550100", sms.getStringExtra("address"));
			// Built as keyword ARENA, then Issue: Restroom: Needs cleaning from picks 1 and 0,
			// Section 104 from row 3, an empty row, seat 12 and the comment.
			assertEquals("ARENA Issue: Restroom: Needs cleaning; Section 104, Row , Seat 12, No soap", sms.getStringExtra("sms_body"));
			assertEquals("vnd.android-dir/mms-sms", sms.getType());
			// Sending by text finishes the report screen.
			assertTrue(report.isFinishing());
		} finally {
			NotificationActivity.TEXT_REPORTING = false;
		}
	}
}
