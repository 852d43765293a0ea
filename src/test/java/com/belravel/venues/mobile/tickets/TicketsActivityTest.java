/*
 * Opens the tickets screen from the TICKETS menu intent with the support feed served. It then
 * checks the title and the two buttons built from the feed, and checks that clicking the second
 * button starts WebActivity with that button's label as the title and its link as the URL.
 */
package com.belravel.venues.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tickets: the side menu's Tickets entry shows a button a ticket link of the feed, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

	@Test
	public void ticketLinksOpenTheirPages() throws Exception {
		// The feed is served before start, so the activity's first feed request finds the support
		// files.
		JobTestSupport.serve("support");
		TicketsActivity tickets = JobTestSupport.start(TicketsActivity.class, JobTestSupport.menuIntent("TICKETS"));
		assertEquals("Tickets", ((TextView) ((ViewGroup) tickets.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)).getText().toString());
		ViewGroup buttons = (ViewGroup) tickets.findViewById(R.id.tickets_activity_button_frame);
		// Exactly two buttons must exist; index 1 is the Single Game link that is clicked below.
		assertEquals(2, buttons.getChildCount());
		assertEquals("Single Game", ((Button) buttons.getChildAt(1)).getText().toString());
		buttons.getChildAt(1).performClick();
		Intent page = shadowOf(tickets).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Single Game", page.getStringExtra(WebActivity.EXTRA_TITLE));
		assertEquals("https://tickets.example.com/game", page.getStringExtra(WebActivity.EXTRA_URL));
	}
}
