/*
 * Checks the application settings screen reached through the submenu's row at position 4. pick()
 * goes through the list picker the way the app would: the row tap starts the picker for a result,
 * the picker is started from that intent, a choice is tapped, and the picker's result code and
 * intent are delivered back to the settings activity. The tests then check the value shown in the
 * row, the static fields and shared preferences the choice writes, and that
 * Config.loadContextConfig reads the stored values back after those fields are overwritten.
 */
package com.belravel.venues.mobile.settings.application;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application settings from the Fan Zone's Settings row, each value chosen in the list picker. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {

	static ApplicationSettingsActivity openSettings() {
		// The "SUBMENU" menu intent decides which rows the submenu shows; the click at position 4
		// passes a null view, so the list's item handler must not need one.
		SubMenuActivity submenu = JobTestSupport.start(SubMenuActivity.class, JobTestSupport.menuIntent("SUBMENU"));
		((ListView) submenu.findViewById(R.id.list)).performItemClick(null, 4, 4);
		return JobTestSupport.start(ApplicationSettingsActivity.class, shadowOf(submenu).getNextStartedActivity());
	}

	/** Taps the setting row, taps the choice in the picker that it opens and hands the picker's result back. */
	static ListPickActivity pick(ApplicationSettingsActivity settings, int row, int choice) {
		((ListView) settings.findViewById(R.id.list)).performItemClick(null, row, row);
		// The row must start the picker with startActivityForResult; the same intent is passed to
		// receiveResult below so Robolectric can match it to its request code.
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		ListPickActivity picker = JobTestSupport.start(ListPickActivity.class, intent);
		((ListView) picker.findViewById(R.id.list)).performItemClick(null, choice, choice);
		// Robolectric does not hand results between activities started separately, so the picker's
		// result is delivered to the settings screen here.
		shadowOf(settings).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/**
	 * The tests read the values at positions 1, 3 and 5: refresh period, text size and home list.
	 */
	static String value(ApplicationSettingsActivity settings, int position) {
		return text(row((ListView) settings.findViewById(R.id.list), position).findViewById(R.id.application_settings_row_value_value));
	}

	@Test
	public void aPickedRefreshRateIsShownStoredAndUsed() {
		ApplicationSettingsActivity settings = openSettings();
		assertEquals("Application Settings", text(((ViewGroup) settings.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		// Defaults before any pick: 30-second refresh, Medium text, Twitter on the home list.
		assertEquals("Every 30 seconds", value(settings, 1));
		assertEquals("Medium", value(settings, 3));
		assertEquals("Twitter", value(settings, 5));

		// Choice 4 of the refresh picker is "Every minute".
		ListPickActivity picker = pick(settings, 1, 4);
		assertEquals("Auto-refresh Period", text(((ViewGroup) picker.findViewById(Titlebar.RESOURCE_ID_VIEW_CENTER)).getChildAt(0)));
		ListView choices = (ListView) picker.findViewById(R.id.list);
		// The refresh picker offers 9 periods.
		assertEquals(9, choices.getCount());
		assertEquals("Every minute", text(row(choices, 4).findViewById(R.id.application_settings_row_pick_name)));
		// The check marks still show the value from before the tap (row 3, 30 seconds), so the
		// picker does not redraw before it finishes.
		assertEquals(View.VISIBLE, row(choices, 3).findViewById(R.id.application_settings_row_pick_check).getVisibility());
		assertEquals(View.INVISIBLE, row(choices, 4).findViewById(R.id.application_settings_row_pick_check).getVisibility());
		assertTrue(picker.isFinishing());

		assertEquals("Every minute", value(settings, 1));
		// One minute is stored as 60000 milliseconds, both in the static period field and in the
		// autoupdate preferences.
		assertEquals(60000L, AutoupdateManager.AUTOUPDATE_PERIOD);
		// The read falls back to 0, so the assertion fails if the key was never written.
		assertEquals(60000L, settings.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE)
				.getLong("Autoupdate manager preference autorefresh period", 0));
	}

	/** Text size and home list: set at once in the screens that read them, and read back at the next start. */
	@Test
	public void textSizeAndHomeListAreStoredAndTakenUp() {
		ApplicationSettingsActivity settings = openSettings();
		// Choice 4 of text size is "Giant"; choice 0 of the home list is "Scoring Plays".
		pick(settings, 3, 4);
		pick(settings, 5, 0);
		assertEquals("Giant", value(settings, 3));
		assertEquals("Scoring Plays", value(settings, 5));
		// Giant becomes a text size of 20 in the news, player and event detail screens at once.
		assertEquals(20, NewsActivity.ARTICLE_TEXT_SIZE);
		assertEquals(20, PlayerActivity.ARTICLE_TEXT_SIZE);
		assertEquals(20, EventDetailActivity.ARTICLE_TEXT_SIZE);
		assertTrue(HomeActivity.PLAYS_LIST_ENABLED);

		// Overwriting the fields with values no setting produces means the checks below pass only
		// if loadContextConfig reads the stored choices back. PlayerActivity's size is neither
		// reset nor checked again.
		NewsActivity.ARTICLE_TEXT_SIZE = EventDetailActivity.ARTICLE_TEXT_SIZE = -1;
		HomeActivity.PLAYS_LIST_ENABLED = false;
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
		assertEquals(20, NewsActivity.ARTICLE_TEXT_SIZE);
		assertEquals(20, EventDetailActivity.ARTICLE_TEXT_SIZE);
		assertTrue(HomeActivity.PLAYS_LIST_ENABLED);
		// A freshly opened settings screen also shows the stored "Giant".
		assertEquals("Giant", value(openSettings(), 3));
	}
}
