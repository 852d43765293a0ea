/*
 * Exercises LocatorActivity against the locator feed: drilling categories down to an amenity,
 * searching by name or keyword, and ordering search results by a chosen seat. openLocator serves
 * the feed on venue_base_url's port and starts the activity from the side menu; MenuActivityTest
 * also uses it as its entry point. rows reads the texts a list currently shows by building each
 * adapter row. pickSeat drives the section picker dialog and lets the main looper settle before
 * the caller reads the results.
 */
package com.belravel.venues.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** The venue locator from the side menu, on the venue feed that venue_base_url names. */
@RunWith(RobolectricTestRunner.class)
public class LocatorActivityTest {

	public static LocatorActivity openLocator() throws Exception {
		// The venue feed comes from venue_base_url, not BASE_URL: serve on the port it names.
		URL venue = new URL(RuntimeEnvironment.getApplication().getString(R.string.venue_base_url));
		JobTestSupport.serve(new File("src/test/resources/feeds/locator"), venue.getPort());
		return JobTestSupport.start(LocatorActivity.class, JobTestSupport.menuIntent("LOCATOR"));
	}

	/**
	 * id 0 means the row view itself is the TextView; any other id names a TextView inside the
	 * row. The count comes from list.getCount(), so only what the adapter holds now is read.
	 */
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
		// One list serves every level: clicking Food replaces its rows with Food's subcategories,
		// and onBackPressed later walks back up.
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Burgers"), rows(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Burger Barn"), rows(list, R.id.locator_activity_list_item_location_name));
		// An amenity's sections are joined with commas after a Section prefix.
		assertEquals(Arrays.asList("Section 102, 104"), rows(list, R.id.locator_activity_list_item_location_sections));

		list.performItemClick(null, 0, 0);
		Intent menu = shadowOf(locator).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("Burger Barn", menu.getStringExtra(MenuActivity.EXTRA_NAME));
		// Food and beverage items travel as serializable lists, and the section extra drops the
		// Section prefix shown in the list.
		assertEquals(Arrays.asList("Burger", "Fries"), menu.getSerializableExtra(MenuActivity.EXTRA_FOOD));
		assertEquals(Arrays.asList("Cola"), menu.getSerializableExtra(MenuActivity.EXTRA_BEVERAGES));
		assertEquals("102, 104", menu.getStringExtra(MenuActivity.EXTRA_SECTION));
		// The default of true makes the assertion fail if the extra is missing, not only if it is
		// set to true.
		assertFalse(menu.getBooleanExtra(MenuActivity.EXTRA_FROM_MAP, true));

		// Each back press steps up one level.
		locator.onBackPressed();
		assertEquals(Arrays.asList("Burgers"), rows(list, 0));
		locator.onBackPressed();
		assertEquals(Arrays.asList("Food", "Services"), rows(list, 0));
	}

	@Test
	public void searchFindsTheStartOfNamesAndKeywordsInAnyCase() throws Exception {
		LocatorActivity locator = openLocator();
		locator.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search).performClick();
		TextView query = (TextView) locator.findViewById(R.id.locator_activity_input_search_query);
		ListView list = (ListView) locator.findViewById(R.id.locator_activity_list_search);
		// With an empty query every amenity is listed, in this order.
		assertEquals(Arrays.asList("Burger Barn", "Restrooms", "Brew Stand"), rows(list, R.id.locator_activity_list_item_location_name));
		// Found by its name and by its keyword "burgers": listed once.
		query.setText("BUR");
		assertEquals(Arrays.asList("Burger Barn"), rows(list, R.id.locator_activity_list_item_location_name));
		// Brew Stand is found by st, while Restrooms, which holds st only in the middle of the
		// word, is not.
		query.setText("st");
		assertEquals(Arrays.asList("Brew Stand"), rows(list, R.id.locator_activity_list_item_location_name));
		query.setText("barn");
		// A query that starts neither a name nor a keyword empties the list.
		assertEquals(0, list.getCount());
	}

	@Test
	public void aChosenSeatPutsTheNearestAmenityAndPlaceFirst() throws Exception {
		LocatorActivity locator = openLocator();
		locator.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search).performClick();
		Button seat = (Button) locator.findViewById(R.id.locator_activity_input_search_section);
		ListView list = (ListView) locator.findViewById(R.id.locator_activity_list_search);
		// Suite 2 is on the upper level: the amenity on that level comes first.
		pickSeat(seat, 1, 1);
		assertEquals("Suite 2", seat.getText().toString());
		assertEquals(Arrays.asList("Brew Stand", "Restrooms", "Burger Barn"), rows(list, R.id.locator_activity_list_item_location_name));
		// Type row 0 and number row 4 give Section 105, which puts Burger Barn back in first
		// place.
		pickSeat(seat, 0, 4);
		assertEquals("Section 105", seat.getText().toString());
		assertEquals(Arrays.asList("Burger Barn", "Restrooms", "Brew Stand"), rows(list, R.id.locator_activity_list_item_location_name));
		list.performItemClick(null, 0, 0);
		// Burger Barn serves 102 and 104, and with seat 105 chosen, the menu gets only the nearer
		// place, 104.
		assertEquals("104", shadowOf(locator).getNextStartedActivity().getStringExtra(MenuActivity.EXTRA_SECTION));
	}

	/** Picks the type and number at those rows of the section picker that the button opens, and confirms. */
	static void pickSeat(Button button, int type, int number) {
		button.performClick();
		// The picker is an AlertDialog, and the latest dialog is the one this click just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) dialog.findViewById(R.id.section_picker_view_list_type)).performItemClick(null, type, type);
		((ListView) dialog.findViewById(R.id.section_picker_view_list_number)).performItemClick(null, number, number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the confirmation queued before the caller reads the
		// button and list.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
