/*
 * Walks QrActivity through a scan, a rescan from its button, and the case where no scanner is
 * installed. When a scanner can be started, the screen asks for the ZXing SCAN intent for a result
 * and opens the scanned address with ACTION_VIEW. With activity checking on, starting the scanner
 * fails and a popup appears whose positive button opens the scanner's market page.
 */
package com.belravel.venues.mobile.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Fan Zone's QR row starts the scanner; the scanned address opens; without a scanner, the market. */
@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {

	@Test
	public void scansAndOpensTheCode() {
		SubMenuActivity submenu = JobTestSupport.start(SubMenuActivity.class, JobTestSupport.menuIntent("SUBMENU"));
		((ListView) submenu.findViewById(R.id.list)).performItemClick(null, 2, 2);
		Intent open = shadowOf(submenu).getNextStartedActivity();
		QrActivity qr = JobTestSupport.start(QrActivity.class, open);
		Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));
		// Returns a scanned address as the result of that request; the screen answers by starting
		// a view of it.
		shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://localhost/seat/104"));
		Intent view = shadowOf(qr).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/seat/104", view.getDataString());

		// The screen's button repeats the same scan request.
		qr.findViewById(R.id.qr_activity_button).performClick();
		assertEquals(scan.getAction(), shadowOf(qr).getNextStartedActivityForResult().intent.getAction());

		// With activity checking on, Robolectric refuses intents that no installed activity
		// resolves, so this scan request fails and the not-found popup is shown.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		QrActivity noScanner = JobTestSupport.start(QrActivity.class, open);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Barcode scanner not found", shadowOf(popup).getTitle());
		// Checking is turned off again before the button is clicked, so the market intent is
		// recorded even though nothing resolves it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main looper work before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.google.zxing.client.android", shadowOf(noScanner).getNextStartedActivity().getDataString());
	}
}
