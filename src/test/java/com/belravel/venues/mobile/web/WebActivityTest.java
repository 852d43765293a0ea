/*
 * Two independent checks, each building its activity with Robolectric. The web page is built from
 * the WEBSITE menu intent, and its spinner frame stays visible until the client's onPageFinished
 * is called by hand. The RTMP page is built from an intent carrying only the stream URL, and its
 * loaded URL embeds the display size.
 */
package com.belravel.venues.mobile.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page and the RTMP player page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	/** The side menu's website entry loads its URL under its title, with the menu button, until the page finishes. */
	@Test
	public void webPageLoadsTheUrlUnderItsTitle() {
		// Built from the menu intent itself, so the title, URL and menu-button extras are the ones
		// the side menu sends.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, JobTestSupport.menuIntent("WEBSITE")).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web_activity_web);
		assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());
		assertEquals("Venue Website", ((TextView) ((ViewGroup) page.findViewById(R.id.titlebar_view_center)).getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, ((ViewGroup) page.findViewById(R.id.titlebar_view_left)).getChildAt(0).getVisibility());
		View spinner = page.findViewById(YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The shadow WebView never finishes a load on its own, so the finish callback is called
		// directly.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.example.com/");
		// The spinner may be hidden by posted work, so the test polls instead of asserting at
		// once.
		JobTestSupport.waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	/** An RTMP stream plays in the asset player page, given the stream URL and the display's size. */
	@Test
	public void rtmpPageLoadsThePlayerWithTheStream() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtmpWebActivity.class).putExtra(RtmpWebActivity.EXTRA_URL, "rtmp://host/live");
		RtmpWebActivity page = Robolectric.buildActivity(RtmpWebActivity.class, intent).setup().get();
		Display display = page.getWindowManager().getDefaultDisplay();
		// The stream URL is form-encoded, with :// becoming %3A%2F%2F, and height and width are
		// read from the same Display, so the expected URL follows whatever size Robolectric
		// reports.
		assertEquals("file:///android_asset/media/strobe_media_playback.swf?src=rtmp%3A%2F%2Fhost%2Flive&height=" + display.getHeight() + "&width=" + display.getWidth() + "&autoPlay=true",
				shadowOf((WebView) page.findViewById(R.id.rtmp_activity_web)).getLastLoadedUrl());
	}
}
