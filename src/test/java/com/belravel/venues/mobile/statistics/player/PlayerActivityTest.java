/*
 * Drives the player screen end to end under Robolectric. openPlayer opens team statistics through
 * StatRows.open, clicks the roster row at position 2, and starts PlayerActivity from the intent
 * that click queued, then returns its list. The main test reads the card and the recent-games and
 * season groups, switches between the stats list and the notes panel with the titlebar segments,
 * and then clicks a game row to check the box-score intent. The hockey test changes the shared
 * static BaseConfig.CURRENT_URL_ID for one openPlayer call and restores it in finally, so later
 * tests see the original group.
 */
package com.belravel.venues.mobile.statistics.player;

import static com.belravel.venues.mobile.JobTestSupport.row;
import static com.belravel.venues.mobile.JobTestSupport.text;
import static com.belravel.venues.mobile.statistics.StatRows.columns;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.statistics.StatRows;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.facebook.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player a roster row opens: card, recent games, seasons, notes; a game opens its box score. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/** Taps the player (Lee, id 9) in the team statistics and opens what that tap starts. */
	private static ListView openPlayer() throws Exception {
		TeamStatisticsActivity team = StatRows.open(NavigationMenuEntry.Type.TEAM, TeamStatisticsActivity.class);
		ListView roster = (ListView) team.findViewById(R.id.list);
		// The same index is passed as position and id, so a listener keyed on either one sees 2.
		roster.performItemClick(row(roster, 2), 2, 2);
		// getNextStartedActivity pops the intent the click queued, so PlayerActivity reads exactly
		// the extras the roster put there and none built by the test.
		PlayerActivity player = JobTestSupport.start(PlayerActivity.class, shadowOf(team).getNextStartedActivity());
		// Callers get the list, not the activity; where the activity is needed it is recovered
		// from the list's context.
		return (ListView) player.findViewById(R.id.list);
	}

	@Test
	public void showsCardGamesSeasonsAndNotesAndOpensTheBoxScore() throws Exception {
		ListView list = openPlayer();
		// The list's context is the activity that inflated it, so this cast recovers
		// PlayerActivity without returning it from openPlayer.
		PlayerActivity player = (PlayerActivity) list.getContext();
		// Row 0 is the card, and the rows after it follow group order: header at 1, games at 2 and
		// 3, season header at 4, first season at 5.
		View card = row(list, 0);
		assertEquals("Ann Lee", text(card, R.id.player_row_player_name));
		assertEquals("9", text(card, R.id.player_row_player_number));
		assertEquals("State", text(card, R.id.player_row_player_college));
		assertEquals("8", text(card, R.id.player_row_player_exp));
		assertEquals("Recent Games", ((StatGroupHeaderCell) row(list, 1)).header.getText().toString());
		StatGroupStatCell game = (StatGroupStatCell) row(list, 2);
		assertEquals("vs. XYZ", game.team.getText().toString());
		assertEquals("Jan 6", game.year.getText().toString());
		// The game row must carry exactly one "stat" column, 25; a second column would fail the
		// list comparison.
		assertEquals(Arrays.asList("25"), columns(game, "stat"));
		assertEquals("@ ABC", ((StatGroupStatCell) row(list, 3)).team.getText().toString());
		assertEquals("Season", ((StatGroupHeaderCell) row(list, 4)).header.getText().toString());
		StatGroupStatCell season = (StatGroupStatCell) row(list, 5);
		assertEquals("2019-20", season.year.getText().toString());
		assertEquals(Arrays.asList("19.8"), columns(season, "stat"));

		// The notes segment hides the list as GONE, so it takes no space, and shows the
		// player_notes panel; the stats segment below reverses this.
		player.findViewById(R.id.player_activity_titlebar_segmented_notes).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_notes).getVisibility());
		assertEquals("Trade, 2019", text(player.findViewById(R.id.player_notes), R.id.player_detail_acquired));
		assertEquals("Team captain.", text(player.findViewById(R.id.player_notes), R.id.player_detail_notes));
		player.findViewById(R.id.player_activity_titlebar_segmented_stats).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());

		// Clicking the game row at position 2 must start BoxScoreActivity with the game's id
		// passed as the string "77".
		list.performItemClick(game, 2, 2);
		Intent box = shadowOf(player).getNextStartedActivity();
		assertEquals(BoxScoreActivity.class.getName(), box.getComponent().getClassName());
		assertEquals("77", box.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
	}

	/** In the NHL group the card is the hockey one: team, draft and shoots/catches as well. */
	@Test
	public void hockeyCardInTheNhlGroup() throws Exception {
		// The group id is static and shared by every test in the process, so its value is saved
		// before it is set to NHL.
		String group = BaseConfig.CURRENT_URL_ID;
		BaseConfig.CURRENT_URL_ID = "NHL";
		try {
			// openPlayer runs after the switch, so the card is built for the NHL group.
			View card = row(openPlayer(), 0);
			assertEquals("Ann Lee", text(card, R.id.player_row_player_name));
			assertEquals("Team", text(card, R.id.player_row_player_team));
			assertEquals("2012, 2nd round", text(card, R.id.player_row_player_draft));
			assertEquals("Shoots", text(card, R.id.player_row_player_shot_label));
			assertEquals("Left", text(card, R.id.player_row_player_shot));
		} finally {
			// Restoring in finally means a failed assertion cannot leave NHL in place for the
			// tests that run next.
			BaseConfig.CURRENT_URL_ID = group;
		}
	}
}
