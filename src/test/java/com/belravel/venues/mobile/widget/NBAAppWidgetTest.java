/*
 * Every test starts from place(), which serves the widget feeds, binds widget id 1 to the
 * provider, sends the enabled and update broadcasts, and waits until id 1 has a drawn view. The
 * helpers read that view's texts, visibilities and dot drawables or click its buttons. tap clicks
 * and then polls for the expected text, because updates finish asynchronously. feed copies a state
 * file over nba/feeds/widget.xml in the served copy, so the next refresh, alarm or service tick
 * reads it. Within a test, state carries between steps through the static autoupdating flag, the
 * saved preference and the started and stopped service queues.
 */
package com.belravel.venues.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.home.HomeActivity;
import com.facebook.android.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The home-screen score widget, placed as a launcher places it (an id bound to the provider,
 * then the system's enabled and update broadcasts) against feeds/widget (widget.xml a game in
 * progress; final.xml, preview.xml and offseason.xml swapped in for the other states), and
 * the auto-update service it starts, run from the intent it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NBAAppWidgetTest {

	/**
	 * JUnit makes a new instance for each test, so these fields bind to that test's application
	 * and widget manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	private final ComponentName provider = new ComponentName(app, NBAAppWidget.class);
	/**
	 * Root of the served copy; set in place() and used by feed and by the score edit to overwrite
	 * files.
	 */
	private File feeds;

	@Before
	public void place() throws IOException {
		feeds = JobTestSupport.serve("widget");
		// Id 1 is bound before the broadcasts, so the update's id list names a widget the manager
		// knows and getViewFor(1) can return its view.
		shadowOf(manager).bindAppWidgetId(1, provider);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 }));
		// Blocks until the first update has drawn, so every test starts from the game-in-progress
		// view.
		JobTestSupport.waitFor(() -> shadowOf(manager).getViewFor(1) != null);
	}

	@After
	public void stop() {
		JobTestSupport.stop();
	}

	/**
	 * Each helper reads id 1's view at call time, so it sees whatever the latest update drew.
	 */
	private String text(int id) {
		return ((TextView) shadowOf(manager).getViewFor(1).findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return shadowOf(manager).getViewFor(1).findViewById(id).getVisibility();
	}

	private void click(int button) {
		shadowOf(manager).getViewFor(1).findViewById(button).performClick();
	}

	/** Taps a button of the widget and runs what follows until the widget shows the text. */
	private void tap(int button, int id, String shown) {
		click(button);
		JobTestSupport.waitFor(() -> shown.equals(text(id)));
	}

	@Test
	public void updateShowsScoresAndLineAndSchedulesTheNext() throws Exception {
		// Arguments alternate between id and expected text; the LAL and DEN scores and the Q3
		// clock come from widget.xml.
		assertTexts(R.id.widget_team_away, "LAL", R.id.widget_score_away, "84", R.id.widget_record_away, "18-12",
				R.id.widget_team_home, "DEN", R.id.widget_score_home, "88", R.id.widget_record_home, "20-10",
				R.id.widget_top_current_line1, "ALT", R.id.widget_bottom_current_line1, "Q3 4:12");
		// Each side is checked at the last full dot and the first empty one: home is full at 3 and
		// empty at 4, away is full at 2 and empty at 3.
		assertEquals(R.drawable.widget_dot_full, dot(R.id.widget_timeouts_home_3));
		assertEquals(R.drawable.widget_dot_empty, dot(R.id.widget_timeouts_home_4));
		assertEquals(R.drawable.widget_dot_full, dot(R.id.widget_timeouts_away_2));
		assertEquals(R.drawable.widget_dot_empty, dot(R.id.widget_timeouts_away_3));

		// The feed's Update of 60000 ms sets an alarm that updates the widget when it goes off.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, next.getType());
		// The trigger time is compared with the 60000 ms from the feed within 1000 ms, which
		// allows for the time the update itself took.
		assertEquals(60000, next.getTriggerAtMs() - System.currentTimeMillis(), 1000);
		// final.xml is swapped in before the alarm fires, so the update that the alarm triggers
		// reads the final state.
		feed("final.xml");
		alarms.fireAlarm(next);
		JobTestSupport.waitFor(() -> "Final".equals(text(R.id.widget_bottom_post_line1)));
		assertTexts(R.id.widget_score_home, "101", R.id.widget_bottom_post_line1, "Final");

		click(R.id.widget_button_app);
		// The widget is not an activity, so the HomeActivity intent is taken from the
		// application's queue.
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void autoUpdateServiceAsksForAnUpdateEvery30Seconds() throws Exception {
		// The game drawn in place() started the service; Robolectric does not run started services
		// by itself, so its queued intent is run here.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1.
		ServiceController<WidgetUpdateService> running = Robolectric.buildService(WidgetUpdateService.class, service).create().startCommand(0, 1);
		feed("final.xml");
		long since = System.nanoTime();
		// Up to four waits are chained until Final shows, so the test outlasts a single waitFor;
		// the elapsed time must then be 31 s within 2, which is one 30-second tick and not an
		// immediate update.
		for (int i = 0; i < 4 && !"Final".equals(text(R.id.widget_bottom_post_line1)); i++)
			JobTestSupport.waitFor(() -> "Final".equals(text(R.id.widget_bottom_post_line1)));
		assertEquals(31, (System.nanoTime() - since) / 1e9, 2);
		// Destroyed so the service's repeating work ends with the test.
		running.destroy();
	}

	@Test
	public void eachStateShowsItsLinesAndOffseasonKeepsTheLast() throws Exception {
		assertVisible(R.id.widget_top_current, R.id.widget_bottom_current);
		// Clearing the started-service queue separates what the offseason refresh does from what
		// place() already started.
		shadowOf(app).clearStartedServices();
		feed("offseason.xml");
		// The offseason update stops the service and draws nothing.
		click(R.id.widget_button_refresh);
		// A new entry in the stopped-service queue is the sign that the offseason refresh has run.
		JobTestSupport.waitFor(() -> shadowOf(app).getNextStoppedService() != null);
		// The score still reads 88 and the clock Q3 4:12 from the earlier game, and the current
		// pair stays the visible one.
		assertTexts(R.id.widget_score_home, "88", R.id.widget_bottom_current_line1, "Q3 4:12");
		assertVisible(R.id.widget_top_current, R.id.widget_bottom_current);

		feed("final.xml");
		tap(R.id.widget_button_refresh, R.id.widget_bottom_post_line1, "Final");
		assertTexts(R.id.widget_top_post_line1, "Jan 9", R.id.widget_score_away, "97", R.id.widget_record_home, "21-10");
		assertVisible(R.id.widget_top_post, R.id.widget_bottom_post);

		feed("preview.xml");
		// The second pre-game line is the value waited on; the rest of the preview is checked
		// after it appears.
		tap(R.id.widget_button_refresh, R.id.widget_bottom_pre_line2, "7:00 PM");
		assertTexts(R.id.widget_top_pre_line1, "TNT", R.id.widget_bottom_pre_line1, "Jan 11", R.id.widget_team_away, "PHX");
		assertVisible(R.id.widget_top_pre, R.id.widget_bottom_pre);
	}

	@Test
	public void autoButtonTurnsAutoUpdateOffAndOn() throws Exception {
		// Auto-update is on by default: a game starts the service and shows the ON mark.
		assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, visibility(R.id.widget_icon_autorefresh_on));

		// Turning auto-update off must stop the service, start none, and save false; the
		// preference is read with a default of true, so a missing key would fail.
		click(R.id.widget_button_autorefresh);
		JobTestSupport.waitFor(() -> visibility(R.id.widget_icon_autorefresh_on) == View.GONE);
		assertEquals(View.GONE, visibility(R.id.widget_icon_autorefresh_on));
		assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(app.getSharedPreferences("belravel nhl app widget preferences file name", Context.MODE_PRIVATE)
				.getBoolean("belravel nhl app widget preference autoupdate enabled", true));

		click(R.id.widget_button_autorefresh);
		JobTestSupport.waitFor(() -> visibility(R.id.widget_icon_autorefresh_on) == View.VISIBLE);
		assertEquals(View.VISIBLE, visibility(R.id.widget_icon_autorefresh_on));
		assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A restarted process starts with the flag at false and no onEnabled; the saved setting still holds.
		Field flag = NBAAppWidget.class.getDeclaredField("autoupdating");
		flag.setAccessible(true);
		flag.setBoolean(null, false);
		Path game = new File(feeds, "nba/feeds/widget.xml").toPath();
		// Changing 88 to 90 in widget.xml gives the refresh a visible change to wait for.
		Files.write(game, new String(Files.readAllBytes(game), "UTF-8").replace("\"88\"", "\"90\"").getBytes("UTF-8"));
		tap(R.id.widget_button_refresh, R.id.widget_score_home, "90");
		assertEquals(View.VISIBLE, visibility(R.id.widget_icon_autorefresh_on));

		// With auto-update on, a game that is over stops the service.
		shadowOf(app).clearStartedServices();
		// Drains every stopped-service entry left so far, so the entry checked below can only come
		// from this refresh.
		while (shadowOf(app).getNextStoppedService() != null)
			continue;
		feed("final.xml");
		tap(R.id.widget_button_refresh, R.id.widget_bottom_post_line1, "Final");
		// A finished game must start nothing and must stop the service.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Puts the named file of the served copy in place of the widget feed. */
	private void feed(String name) throws IOException {
		Files.copy(new File(feeds, name).toPath(), new File(feeds, "nba/feeds/widget.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private void assertTexts(Object... idsAndTexts) {
		// Steps by two over id and text pairs; an array of odd length would throw at its last
		// index.
		for (int i = 0; i < idsAndTexts.length; i += 2)
			assertEquals(idsAndTexts[i + 1], text((Integer) idsAndTexts[i]));
	}

	private void assertVisible(int top, int bottom) {
		// All six line groups are checked: the two named must be VISIBLE and the other four GONE.
		for (int id : new int[] { R.id.widget_top_current, R.id.widget_bottom_current, R.id.widget_top_post,
				R.id.widget_bottom_post, R.id.widget_top_pre, R.id.widget_bottom_pre })
			assertEquals(id == top || id == bottom ? View.VISIBLE : View.GONE, visibility(id));
	}

	private int dot(int id) {
		// getCreatedFromResId gives the drawable resource the dot was made from, so dots are
		// compared by resource id.
		return shadowOf(((ImageView) shadowOf(manager).getViewFor(1).findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
