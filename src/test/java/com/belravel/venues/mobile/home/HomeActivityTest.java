/*
 * Drives the team home screen against the feeds/home files. Each test opens the screen through the
 * HOME menu intent. The feed helper rewrites the served home.xml, by copying another file or
 * editing the same one. Refresh then reloads it and waits for the spinner to hide. The tests
 * assert view texts and visibility, and read the intents the buttons start. The served feeds are
 * rebuilt before each test, and the location and the static plays-list flag are reset after it,
 * because both outlive a single test.
 */
package com.belravel.venues.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivity;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.live.cameras.LiveVideoActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The team home screen, opened from the side menu's HOME entry against the feeds of
 * feeds/home (home.xml a preview, current.xml a game in progress), then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The feeds directory of the current test; the feed helper reads from it and writes into it.
	 */
	private File feeds;

	/**
	 * Serving anew before every test undoes the home.xml rewrites the previous test made.
	 */
	@Before
	public void serve() throws IOException {
		feeds = JobTestSupport.serve("home");
	}

	/**
	 * Clears the simulated location and the static plays flag, which would otherwise leak into
	 * later tests in the same process.
	 */
	@After
	public void restore() throws Exception {
		JobTestSupport.forgetLocation();
		HomeActivity.PLAYS_LIST_ENABLED = false;
	}

	@Test
	public void showsThePreviewAndTheGameAndOpensTheButtonsTargets() throws Exception {
		// Opens on the served home.xml, which holds a game preview.
		HomeActivity home = openHome();
		// Takes id and expected text in pairs, covering the score bar, stat box, segment labels,
		// check-in prompt and alert.
		assertTexts(home, R.id.home_activity_score_bar_team_away, "LAL", R.id.home_activity_score_bar_record_home, "20-10",
				R.id.home_activity_score_bar_time_time, "7:00 PM", R.id.home_activity_score_bar_time_date, "Jan 1",
				R.id.home_activity_stat_box_stat_0_label, "PPG", R.id.home_activity_stat_box_stat_0_home2, "24.1",
				R.id.home_activity_stat_box_detail_label, "Notes", R.id.home_activity_stat_box_detail_value, "Five straight home wins",
				R.id.icon_page_seg2_l_text, "Last Game", R.id.icon_page_seg2_r_text, "Next Game",
				R.id.home_activity_checkin_prompt_text, "120 and counting...", R.id.home_activity_checkin_prompt_checkin, "Check in to LAL vs. DEN",
				R.id.alert_description, "Lot B is full");
		// Row 1 is the media item; rowShows waits for the list to load before the tap below.
		assertTrue(rowShows(home, 1, R.id.home_activity_list_item_media_title, "Denver hosts Los Angeles"));
		// Tapping row 1 opens the news article with id 501.
		shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(1);
		assertEquals("501", started(home, NewsActivity.class).getStringExtra("news article extra article id"));
		// The alert's go button opens its link in the web screen.
		assertEquals("http://localhost/parking", click(home, R.id.alert_view_go, WebActivity.class).getStringExtra("Web activity extra url"));
		// On a preview, left is the last game (g1) and right is the next game (g2).
		Intent last = click(home, R.id.home_activity_button_left, BoxScoreActivity.class);
		assertEquals("g1", last.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		assertEquals("g2", click(home, R.id.home_activity_button_right, BoxScoreActivity.class).getStringExtra(GameStatsActivity.EXTRA_GAME_ID));

		// Copies current.xml, a game in progress, over the served home.xml.
		feed("current.xml");
		refresh(home);
		assertTexts(home, R.id.home_activity_score_bar_score_home, "88", R.id.home_activity_score_bar_score_away, "84",
				R.id.home_activity_score_bar_time_quarter, "3rd", R.id.home_activity_score_bar_time_clock, "4:12",
				R.id.home_activity_stat_box_button, "Leaders", R.id.home_activity_stat_box_detail_value, "Smith 24 points",
				R.id.icon_page_seg2_l_text, "Tweet", R.id.icon_page_seg2_r_text, "Box Score");
		// The stat box button toggles between Leaders and Notes, so after one tap it reads "Notes"
		// and the detail changes.
		home.findViewById(R.id.home_activity_stat_box_button).performClick();
		assertTexts(home, R.id.home_activity_stat_box_button, "Notes", R.id.home_activity_stat_box_detail_value, "Third quarter run");
		// The check-in prompt is hidden while this game is in progress.
		assertEquals(View.GONE, home.findViewById(R.id.home_activity_checkin_prompt).getVisibility());
		assertTrue(rowShows(home, 1, R.id.twitter_row_tweet_content, "Tip-off!"));
		// During a game the left button tweets, asking the tweet screen to append the hashtag.
		assertTrue(click(home, R.id.home_activity_button_left, TwitterPostActivity.class).getBooleanExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, false));
		assertEquals("g2", click(home, R.id.home_activity_button_right, BoxScoreActivity.class).getStringExtra(GameStatsActivity.EXTRA_GAME_ID));

		// At the venue the left button offers the replays of the game.
		Location venue = new Location(LocationManager.NETWORK_PROVIDER);
		// Placing the device at the venue centre, with an accuracy of 10, is what turns the left
		// button into Replays.
		venue.setLatitude(LoadingActivity.IN_VENUE_CENTER_LAT);
		venue.setLongitude(LoadingActivity.IN_VENUE_CENTER_LONG);
		venue.setAccuracy(10);
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(venue);
		// The new location only takes effect after a reload.
		refresh(home);
		assertTexts(home, R.id.icon_page_seg2_l_text, "Replays");
		// Replays open camera selection for the current game g2.
		assertEquals("g2", click(home, R.id.home_activity_button_left, CameraSelectionActivity.class).getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
	}

	@Test
	public void eachStateCodeShowsItsViewsButtonsAndList() throws Exception {
		// This test changes the state code step by step inside the one served home.xml: P to R, R
		// to O, O to N, then N to C.
		HomeActivity home = openHome();
		// Each edit rewrites the file the previous edit left, so each pattern matches the code the
		// step before set.
		feed("nba/feeds/home.xml", "<State>P", "<State>R");
		refresh(home);
		assertTexts(home, R.id.icon_page_seg2_l_text, "Shot Tracker", R.id.icon_page_seg2_r_text, "Box Score");
		assertEquals("g2", click(home, R.id.home_activity_button_right, BoxScoreActivity.class).getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// The shot tracker keeps the game it was opened for, and hands it on to the box score segment.
		ShotTrackerActivity tracker = JobTestSupport.start(ShotTrackerActivity.class, click(home, R.id.home_activity_button_left, ShotTrackerActivity.class));
		// The box score reached through the shot tracker's left segment still receives g2, the
		// game the home screen opened it with.
		assertEquals("g2", click(tracker, R.id.gamestats_activity_titlebar_segmented_left, BoxScoreActivity.class).getStringExtra(GameStatsActivity.EXTRA_GAME_ID));

		feed("nba/feeds/home.xml", "<State>R", "<State>O");
		refresh(home);
		// The offseason code O hides the in-season view and shows the offseason list instead.
		assertEquals(View.GONE, home.findViewById(R.id.home_activity_view_in_season).getVisibility());
		assertTexts(home, R.id.home_activity_offseason_name_0, "Draft", R.id.home_activity_offseason_date_0, "Jun 28");

		// News hides the game; its List, T, loads the tweets.
		feed("nba/feeds/home.xml", "<State>O", "<State>N", "<List>M", "<List>T");
		// Under code N the in-season view is back, but the score bar, stat box and both buttons
		// stay hidden.
		refresh(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_activity_view_in_season).getVisibility());
		for (int id : new int[] { R.id.home_activity_score_bar, R.id.home_activity_stat_box, R.id.home_activity_button_left, R.id.home_activity_button_right })
			assertEquals(View.GONE, home.findViewById(id).getVisibility());
		assertTrue(rowShows(home, 1, R.id.twitter_row_tweet_content, "Tip-off!"));

		// Any other code is a game in progress, which lists its plays when the settings ask for them.
		HomeActivity.PLAYS_LIST_ENABLED = true;
		// Code C is not P, R, O or N, so it is treated as a game in progress; with the flag set,
		// the list shows plays.
		feed("nba/feeds/home.xml", "<State>N", "<State>C");
		refresh(home);
		assertTrue(rowShows(home, 1, R.id.home_pbp_home_list_item_play_description, "Smith dunks"));
		assertTexts(home, R.id.home_activity_away_label, "Lakers", R.id.home_activity_home_label, "Nuggets", R.id.icon_page_seg2_l_text, "Shot Tracker");
		// The shot tracker receives the game id under its own extra key, not the generic game
		// stats key.
		assertEquals("g2", click(home, R.id.home_activity_button_left, ShotTrackerActivity.class).getStringExtra(ShotTrackerActivity.EXTRA_GAME_ID));
	}

	@Test
	public void checkInPromptShowsUntilDismissedOrCheckedIn() throws Exception {
		HomeActivity home = openHome();
		View prompt = home.findViewById(R.id.home_activity_checkin_prompt);
		// Visible on the first open because the preview's game g2 is not yet checked in.
		assertEquals(View.VISIBLE, prompt.getVisibility());
		home.findViewById(R.id.home_activity_checkin_prompt_close).performClick();
		// The reload after closing must not bring the prompt back.
		refresh(home);
		assertEquals(View.GONE, prompt.getVisibility());

		// A stored id list that holds g2, here "g0,g2", counts as already checked in.
		home.getSharedPreferences("Check in activity preferences", Context.MODE_PRIVATE).edit()
				.putString("Check in activity preference check in game ids", "g0,g2").commit();
		// A fresh screen reads the preference when it opens, so the prompt never shows.
		assertEquals(View.GONE, openHome().findViewById(R.id.home_activity_checkin_prompt).getVisibility());
	}

	@Test
	public void oneTimeAlertShowsOnce() throws Exception {
		// Each openHome starts a new screen: the first shows the one-time alert and the second
		// does not.
		assertEquals(View.VISIBLE, openHome().findViewById(R.id.yinz_menu_activity_alert).getVisibility());
		assertEquals(View.GONE, openHome().findViewById(R.id.yinz_menu_activity_alert).getVisibility());
		// With OneTime set to false the alert shows on every open, and no refresh is needed
		// because a new screen is started.
		feed("nba/feeds/home.xml", "<OneTime>true", "<OneTime>false");
		assertEquals(View.VISIBLE, openHome().findViewById(R.id.yinz_menu_activity_alert).getVisibility());
	}

	/** Opens the screen of the side menu's HOME entry through the app's resolver. */
	private static HomeActivity openHome() {
		// The menu intent resolves the HOME entry to its screen as the app would.
		return JobTestSupport.start(HomeActivity.class, JobTestSupport.menuIntent("HOME"));
	}

	/** Serves the file of feeds/home as the home feed, each regex in it replaced by the text after it. */
	private void feed(String file, String... regexesAndTexts) throws IOException {
		// The source file is read from the feeds directory, and it may itself be the served
		// home.xml.
		String xml = new String(Files.readAllBytes(new File(feeds, file).toPath()), "UTF-8");
		// Arguments come as pattern and replacement pairs, and replaceAll treats each pattern as a
		// regex; an odd count makes the last index out of range.
		for (int i = 0; i < regexesAndTexts.length; i += 2)
			xml = xml.replaceAll(regexesAndTexts[i], regexesAndTexts[i + 1]);
		// The result always replaces nba/feeds/home.xml, the file the screen loads.
		Files.write(new File(feeds, "nba/feeds/home.xml").toPath(), xml.getBytes("UTF-8"));
	}

	/** Taps the title bar's refresh button and waits for the reload. */
	private static void refresh(Activity a) {
		((ViewGroup) a.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0).performClick();
		// The reload is taken as finished once the spinner frame is no longer visible.
		JobTestSupport.waitFor(() -> a.findViewById(YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME).getVisibility() != View.VISIBLE);
	}

	/**
	 * Arguments alternate between a view id given as an Integer and its expected text, compared as
	 * a string.
	 */
	private static void assertTexts(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			assertEquals(idsAndTexts[i + 1], ((TextView) a.findViewById((Integer) idsAndTexts[i])).getText().toString());
	}

	/** Taps the view and returns the intent it started, checking its target. */
	private static Intent click(Activity a, int id, Class<?> target) {
		// The tap must start an activity; started then takes its intent.
		a.findViewById(id).performClick();
		return started(a, target);
	}

	/** The intent the activity started last, checking its target. */
	private static Intent started(Activity a, Class<?> target) {
		// Takes the most recently started intent and checks its target class before the caller
		// reads its extras.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Waits until the list's row at the position shows the text in its view with the id; says if it did. */
	private static boolean rowShows(Activity a, int position, int id, String text) {
		// Uses the shared list id that every home state fills.
		ListView list = a.findViewById(R.id.list);
		BooleanSupplier shown = () -> {
			// Too few rows means the list is not loaded yet, so the supplier answers false instead
			// of asking for a missing position.
			if (list.getAdapter().getCount() <= position)
				return false;
			// Builds the row fresh from the adapter, with no recycled view, so it shows the
			// adapter's current data.
			TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
			// The row may lack the view, for example a different row type, so a missing view
			// counts as not shown.
			return view != null && text.equals(view.getText().toString());
		};
		// Waits for the row to appear, since the list fills after the feed loads.
		JobTestSupport.waitFor(shown);
		// Asks once more after the wait, so the caller's assertTrue fails if the text never
		// appeared.
		return shown.getAsBoolean();
	}
}
