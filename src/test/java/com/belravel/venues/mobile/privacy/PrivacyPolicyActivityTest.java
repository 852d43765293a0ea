/*
 * Opens the Fan Zone submenu, taps row 6 and checks the privacy screen it starts. The screen must
 * be titled Privacy Policy and show the policy text, which is checked by its opening words and one
 * later sentence rather than in full.
 */
package com.belravel.venues.mobile.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Fan Zone's Privacy Policy row shows the raw privacy_policy text. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

	@Test
	public void showsThePolicyText() {
		SubMenuActivity submenu = JobTestSupport.start(SubMenuActivity.class, JobTestSupport.menuIntent("SUBMENU"));
		((ListView) submenu.findViewById(R.id.list)).performItemClick(null, 6, 6);
		PrivacyPolicyActivity privacy = JobTestSupport.start(PrivacyPolicyActivity.class, shadowOf(submenu).getNextStartedActivity());
		assertEquals("Privacy Policy", ((TextView) ((ViewGroup) privacy.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)).getText().toString());
		String text = ((TextView) privacy.findViewById(R.id.privacy_policy_text)).getText().toString();
		// The shown text is passed as the failure message, so a mismatch reports what was
		// displayed.
		assertTrue(text, text.startsWith("Privacy Policy\n\nThis app loads schedules"));
		assertTrue(text, text.contains("nothing is sold or shared with third parties."));
	}
}
