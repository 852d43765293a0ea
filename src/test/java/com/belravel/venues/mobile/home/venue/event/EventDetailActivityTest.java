/*
 * Opens the event detail screen for id 7 on the venue feeds. It checks the title bar and the event
 * fields, and waits until the image view hides because the feed gives no image. It then checks
 * that the tickets button starts the web screen with the ticket link and title for that event.
 */
package com.belravel.venues.mobile.home.venue.event;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An event's detail, opened with the id its callers send; the tickets button opens the ticket page. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

	@Test
	public void showsTheEventAndOpensItsTicketPage() throws Exception {
		// The detail screen looks its event up in the served venue feeds.
		JobTestSupport.serve("venue");
		// Id 7 is the value the venue home screen's feature image sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra(EventDetailActivity.EXTRA_ID, "7");
		EventDetailActivity detail = JobTestSupport.start(EventDetailActivity.class, intent);
		// The title bar's centre view shows the event name as its first child.
		assertEquals("Summer Concert", text(((ViewGroup) detail.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		assertEquals("Summer Concert", text(detail.findViewById(R.id.event_title)));
		assertEquals("Saturday, June 14", text(detail.findViewById(R.id.event_date)));
		assertEquals("Open-air concert", text(detail.findViewById(R.id.event_description)));
		assertEquals("Gates open at 6 PM", text(detail.findViewById(R.id.event_info)));
		// The feed has no ImageUrl: the image fetch ends with no image, and the image view hides.
		JobTestSupport.waitFor(() -> detail.findViewById(R.id.event_image).getVisibility() == View.GONE);
		// The image view hides only once the fetch has ended, so the assertion comes after the
		// wait.
		assertEquals(View.GONE, detail.findViewById(R.id.event_image).getVisibility());

		View tickets = detail.findViewById(R.id.event_buy_tickets_button);
		// The tickets button is visible for this event.
		assertEquals(View.VISIBLE, tickets.getVisibility());
		tickets.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The ticket link ends in the event's id, 7.
		assertEquals("http://localhost/tickets/7", next.getStringExtra(WebActivity.EXTRA_URL));
		// The web screen is titled "Buy Tickets".
		assertEquals("Buy Tickets", next.getStringExtra(WebActivity.EXTRA_TITLE));
	}
}
