package com.weltavel.weltavel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J48 partner ordering: the side menu's Order Food entry opens the partner's screen with the options of raw bypass_config. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void orderingOpensWithTheVenueOptions() {
		Intent intent = JobTestSupport.menuIntent("BYPASS");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity order = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ViewGroup root = (ViewGroup) order.findViewById(android.R.id.content);
		ViewGroup rows = (ViewGroup) root.getChildAt(0);
		assertEquals("Partner 1", ((TextView) rows.getChildAt(1)).getText().toString());
		assertEquals("Venue 1", ((TextView) rows.getChildAt(2)).getText().toString());
		assertEquals("Alcohol served", ((TextView) rows.getChildAt(3)).getText().toString());
	}
}
