package com.belravel.venues.mobile.statistics;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens a side-menu entry's screen on the feeds of src/test/resources/feeds/stats, and reads the
 * column cells of a stat header or stat row that show.
 */
public final class StatRows {

	public static <T extends Activity> T open(NavigationMenuEntry.Type type, Class<T> screen) throws Exception {
		JobTestSupport.serve("stats");
		NavigationMenuEntry entry = new NavigationMenuEntry(type.name());
		entry.type = type;
		return JobTestSupport.start(screen, YinzMenuActivity.INTENT_RESOLVER.intentForEntry(RuntimeEnvironment.getApplication(), entry));
	}

	/** The shown column cells of a header ("header") or value ("stat") cell, left to right. */
	public static List<String> columns(View cell, String kind) throws ReflectiveOperationException {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 6; i++)
			for (String size : new String[] { "large", "medium", "small" }) {
				TextView view = (TextView) cell.findViewById(R.id.class.getField("stat_group_" + kind + "_cell_column_" + i + "_" + size).getInt(null));
				if (view.getVisibility() == View.VISIBLE)
					shown.add(view.getText().toString());
			}
		return shown;
	}
}
