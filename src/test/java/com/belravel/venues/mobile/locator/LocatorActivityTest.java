package com.belravel.venues.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.locator.menu.MenuActivity;
import com.facebook.android.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: the venue locator from the side menu, on the venue feed that venue_base_url names. */
@RunWith(RobolectricTestRunner.class)
public class LocatorActivityTest {

	static LocatorActivity openLocator() throws Exception {
		// The venue feed comes from venue_base_url, not BASE_URL: serve on the port it names.
		URL venue = new URL(RuntimeEnvironment.getApplication().getString(R.string.venue_base_url));
		JobTestSupport.serve(new File("src/test/resources/feeds/locator"), venue.getPort());
		return JobTestSupport.start(LocatorActivity.class, JobTestSupport.menuIntent("LOCATOR"));
	}

	static ArrayList<String> rows(ListView list, int id) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
		}
		return texts;
	}

	@Test
	public void drillsDownTheCategoriesToAnAmenityThatOpensItsMenu() throws Exception {
		LocatorActivity locator = openLocator();
		ListView list = (ListView) locator.findViewById(R.id.locator_activity_list_categories);
		// Drinks has no amenity in this feed (no beer), nor have Hot Dogs, Pizza and Shop.
		assertEquals(Arrays.asList("Food", "Services"), rows(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Burgers"), rows(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Burger Barn"), rows(list, R.id.locator_activity_list_item_location_name));
		assertEquals(Arrays.asList("Section 102, 104"), rows(list, R.id.locator_activity_list_item_location_sections));

		list.performItemClick(null, 0, 0);
		Intent menu = shadowOf(locator).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("Burger Barn", menu.getStringExtra(MenuActivity.EXTRA_NAME));
		assertEquals(Arrays.asList("Burger", "Fries"), menu.getSerializableExtra(MenuActivity.EXTRA_FOOD));
		assertEquals(Arrays.asList("Cola"), menu.getSerializableExtra(MenuActivity.EXTRA_BEVERAGES));
		assertEquals("102, 104", menu.getStringExtra(MenuActivity.EXTRA_SECTION));
		assertFalse(menu.getBooleanExtra(MenuActivity.EXTRA_FROM_MAP, true));

		locator.onBackPressed();
		assertEquals(Arrays.asList("Burgers"), rows(list, 0));
		locator.onBackPressed();
		assertEquals(Arrays.asList("Food", "Services"), rows(list, 0));
	}
}
