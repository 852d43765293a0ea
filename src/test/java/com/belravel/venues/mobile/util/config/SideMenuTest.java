/*
 * Starts the launcher activity from the package's launch intent with the venue feed served, then
 * opens the side menu by clicking the titlebar's left button. It checks a header row and an item
 * row read straight from the adapter. tap finds an entry by title, clicks its position and returns
 * the started intent, whose class and extras are checked. Finally the website intent starts
 * WebActivity, to confirm the page honors those extras.
 */
package com.belravel.venues.mobile.util.config;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.calendar.VenueCalendarActivity;
import com.belravel.venues.mobile.home.venue.VenueHomeActivity;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's menu button shows the side menu of raw navigation_menu; an entry opens the
 * screen that Config's resolver names for its type, with the extras that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		JobTestSupport.serve("venue");
		Application app = RuntimeEnvironment.getApplication();
		// Using the package's launch intent starts the home screen the way the launcher would.
		VenueHomeActivity home = JobTestSupport.start(VenueHomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		((ViewGroup) home.findViewById(Titlebar.RESOURCE_ID_VIEW_LEFT)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.yinz_side_menu_activity_horiz_scroll_view).getVisibility());
		ListView menu = (ListView) home.findViewById(R.id.nav_menu_list);
		// getView with a null convertView inflates a fresh row, so labels can be read without the
		// list having been laid out.
		assertEquals("Venue", text(menu.getAdapter().getView(0, null, menu).findViewById(R.id.nav_menu_list_header_label)));
		assertEquals("Calendar", text(menu.getAdapter().getView(2, null, menu).findViewById(R.id.nav_menu_list_item_name)));

		Intent web = tap(home, menu, "Website");
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("Venue Website", web.getStringExtra(WebActivity.EXTRA_TITLE));
		assertEquals("https://www.example.com/", web.getStringExtra(WebActivity.EXTRA_URL));
		assertEquals("website", web.getStringExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES));
		// The default is false, so this passes only if the extra is set to true.
		assertTrue(web.getBooleanExtra(WebActivity.EXTRA_SHOW_MENU_BUTTON, false));
		Intent submenu = tap(home, menu, "Fan Zone");
		assertEquals(SubMenuActivity.class.getName(), submenu.getComponent().getClassName());
		assertEquals("Fan Zone", submenu.getStringExtra(SubMenuActivity.EXTRA_TITLE));
		assertEquals("android.resource://com.belravel.venues.sportsauthorityfield/raw/fanzone", submenu.getStringExtra(SubMenuActivity.EXTRA_CONFIG));
		assertEquals(VenueCalendarActivity.class.getName(), tap(home, menu, "Calendar").getComponent().getClassName());

		// The very intent the menu produced is started here, so the title and menu button checked
		// below come from its extras.
		WebActivity page = JobTestSupport.start(WebActivity.class, web);
		assertEquals("Venue Website", text(((ViewGroup) page.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		assertEquals(View.VISIBLE, ((ViewGroup) page.findViewById(Titlebar.RESOURCE_ID_VIEW_LEFT)).getChildAt(0).getVisibility());
	}

	/** Taps the menu row with the label and gives the intent it started. */
	static Intent tap(VenueHomeActivity home, ListView menu, String label) {
		// The scan starts at 0 and stops at the first matching title; a label that no entry has
		// runs past the last row and fails there instead of returning.
		int position = 0;
		while (!label.equals(((NavigationMenuEntry) menu.getItemAtPosition(position)).title))
			position++;
		// A null view is enough for performItemClick here, and the position doubles as the id.
		menu.performItemClick(null, position, position);
		return shadowOf(home).getNextStartedActivity();
	}
}
