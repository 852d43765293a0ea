package com.weltavel.weltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belravel.venues.mobile.JobTestSupport;
import com.weltavel.weltavel.options.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Partner ordering: the side menu's Order Food entry opens the partner's screen, with the options that Config read from raw bypass_config. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void orderingOpensWithTheVenueOptions() {
		Intent intent = JobTestSupport.menuIntent("BYPASS");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", Options.PARTNER_ID);
		assertEquals("1", Options.VENUE_ID);
		assertTrue(Options.HAS_ALCOHOL);
	}
}
