package com.belravel.common.android.ui.menu.side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivityTest;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The side menu lists the sections and entries of raw navigation_menu, and a tap on an entry
 * starts the intent that the resolver gives for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideNavigationMenuTest {

	private NavigationMenuEntry resolved;

	@Test
	public void listsTheRawMenuAndStartsWhatTheResolverReturns() {
		LoadingActivityTest.configureShell();
		final Intent calendar = new Intent("calendar");
		YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver() {
			public Intent intentForEntry(Context context, NavigationMenuEntry entry) {
				resolved = entry;
				return calendar;
			}
		};
		YinzMenuActivity activity = Robolectric.buildActivity(YinzMenuActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.nav_menu_list);

		Node menu = NodeFactory.nodeFromRawXmlResource(activity, R.raw.navigation_menu);
		int rows = 0;
		for (Node section : menu.getChildrenWithName("Section"))
			rows += 1 + section.countChildrenWithName("Entry");
		assertEquals(rows, list.getCount());
		assertFalse("a section heading is not tappable", list.getAdapter().isEnabled(0));

		int position = 0;
		while (((NavigationMenuEntry) list.getItemAtPosition(position)).type != NavigationMenuEntry.Type.CALENDAR)
			position++;
		list.performItemClick(null, position, position);
		assertEquals(NavigationMenuEntry.Type.CALENDAR, resolved.type);
		assertSame(calendar, shadowOf(activity).getNextStartedActivity());
	}
}
