package com.belravel.venues.mobile.locator.menu;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.locator.LocatorActivity;
import com.belravel.venues.mobile.locator.LocatorActivityTest;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An amenity's menu, from the locator's search list; its map button shows the amenity on the locator's map. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void showsTheAmenityAndSnapsTheLocatorMapToIt() throws Exception {
		LocatorActivity locator = LocatorActivityTest.openLocator();
		locator.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search).performClick();
		((TextView) locator.findViewById(R.id.locator_activity_input_search_query)).setText("stout");
		((ListView) locator.findViewById(R.id.locator_activity_list_search)).performItemClick(null, 0, 0);
		MenuActivity menu = JobTestSupport.start(MenuActivity.class, shadowOf(locator).getNextStartedActivity());
		assertEquals("Brew Stand", text(((ViewGroup) menu.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		assertEquals("\nBrew Stand", text(menu.findViewById(R.id.menu_activity_name)));
		assertEquals("203", text(menu.findViewById(R.id.menu_activity_section)));
		assertEquals(View.GONE, menu.findViewById(R.id.menu_activity_food_value).getVisibility());
		assertEquals("Beverages", text(menu.findViewById(R.id.menu_activity_beverage_label)));
		assertEquals("Stout", text(menu.findViewById(R.id.menu_activity_beverage_value)));

		menu.findViewById(R.id.menu_activity_button).performClick();
		assertTrue(menu.isFinishing());
		assertTrue(locator.isMapMode());
		// Snapped: the map shows the amenity's level with the amenity in the middle, so a tap there opens its menu.
		View map = locator.findViewById(R.id.locator_activity_map);
		shadowOf(Looper.getMainLooper()).idle();
		// A device draws a frame before the user can tap; Robolectric draws none.
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		Intent fromMap = shadowOf(locator).getNextStartedActivity();
		assertEquals("Brew Stand", fromMap.getStringExtra(MenuActivity.EXTRA_NAME));
		assertEquals("203", fromMap.getStringExtra(MenuActivity.EXTRA_SECTION));
		assertTrue(fromMap.getBooleanExtra(MenuActivity.EXTRA_FROM_MAP, false));
		// The level bar at the top turns to the next level, where no amenity stands in the middle.
		tap(map, 10, 10);
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		assertNull(shadowOf(locator).getNextStartedActivity());
	}

	static void tap(View view, float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}
}
