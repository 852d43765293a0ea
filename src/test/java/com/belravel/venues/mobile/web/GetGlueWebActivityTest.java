/*
 * Builds GetGlueWebActivity from the intent that KeepsakeActivityTest.submenuRow(1) supplies and
 * checks the loaded URL and the title. It then calls the page's WebViewClient directly with the
 * callback URL plus a code query, as a sign-in redirect would. Finally it checks that the activity
 * finishes with RESULT_OK and returns the code as the "code" extra.
 */
package com.belravel.venues.mobile.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.keepsake.KeepsakeActivityTest;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GetGlue: a submenu's GetGlue row loads its page; the sign-in's return to the callback hands its code back. */
@RunWith(RobolectricTestRunner.class)
public class GetGlueWebActivityTest {

	@Test
	public void pageLoadsAndItsCallbackReturnsTheCode() {
		GetGlueWebActivity page = Robolectric.buildActivity(GetGlueWebActivity.class, KeepsakeActivityTest.submenuRow(1)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web_activity_web);
		assertEquals("https://getglue.example.com/", shadowOf(web).getLastLoadedUrl());
		assertEquals("Check In to TV", ((TextView) ((ViewGroup) page.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)).getText().toString());
		// onPageStarted is called by hand because the shadow WebView loads nothing; the URL is the
		// callback string resource with code=abc appended.
		shadowOf(web).getWebViewClient().onPageStarted(web, page.getString(R.string.getglue_callback_url) + "?code=abc", null);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("abc", shadowOf(page).getResultIntent().getStringExtra("code"));
	}
}
