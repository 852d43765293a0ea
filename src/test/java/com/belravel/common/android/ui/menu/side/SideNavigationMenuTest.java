package com.belravel.common.android.ui.menu.side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.calendar.VenueCalendarActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J02: the side menu lists the sections and entries of raw navigation_menu, and a tapped entry
 * starts the screen that the app's resolver gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SideNavigationMenuTest {

	@Test
	public void listsTheRawMenuAndStartsWhatTheResolverReturns() {
		YinzMenuActivity activity = Robolectric.buildActivity(YinzMenuActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.nav_menu_list);

		int rows = 0;
		for (Node section : NodeFactory.nodeFromRawXmlResource(activity, R.raw.navigation_menu).getChildrenWithName("Section"))
			rows += 1 + section.countChildrenWithName("Entry");
		assertEquals(rows, list.getCount());
		assertFalse("a section heading is not tappable", list.getAdapter().isEnabled(0));

		int position = 0;
		while (((NavigationMenuEntry) list.getItemAtPosition(position)).type != NavigationMenuEntry.Type.CALENDAR)
			position++;
		list.performItemClick(null, position, position);
		assertEquals(VenueCalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
