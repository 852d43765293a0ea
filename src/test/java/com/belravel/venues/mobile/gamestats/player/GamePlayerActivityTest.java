/*
 * Opens the box score for g1, taps its centre segment, and starts the players screen from the
 * intent that the click queued. The players screen therefore gets exactly what the box score
 * passes on. The test checks the team segment labels, the list's header cell and first player cell
 * from the adapter, and the switch to the other team's players. It then checks that the left
 * segment leads back to the box score with the game id and the player data.
 */
package com.belravel.venues.mobile.gamestats.player;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The players' stats of a game, reached by the box score's Players segment (NBA). */
@RunWith(RobolectricTestRunner.class)
public class GamePlayerActivityTest {

	@Test
	public void showsEachTeamsPlayersAndCarriesThemBackToTheBoxScore() throws Exception {
		JobTestSupport.serve("gamestats");
		BoxScoreActivity box = JobTestSupport.start(BoxScoreActivity.class, new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1"));
		box.findViewById(R.id.gamestats_activity_titlebar_segmented_center).performClick();
		GamePlayerActivity players = JobTestSupport.start(GamePlayerActivity.class, shadowOf(box).getNextStartedActivity());

		assertEquals("Celtics", text(players.findViewById(R.id.page_seg2_l_text)));
		assertEquals("Nuggets", text(players.findViewById(R.id.page_seg2_r_text)));
		ListView list = (ListView) players.findViewById(R.id.game_player_activity_list);
		// The team shown first has one header row and one player row.
		assertEquals(2, list.getCount());
		// Cells come straight from the adapter with no recycled view, so their fields can be read
		// without laying out the list.
		assertEquals("Starters", text(((StatGroupHeaderCell) list.getAdapter().getView(0, null, list)).header));
		StatGroupStatCell player = (StatGroupStatCell) list.getAdapter().getView(1, null, list);
		assertEquals("Smith", text(player.name));
		assertEquals("5", text(player.number));
		// Left cell of the first stat column for that player.
		assertEquals("31", text(player.findViewById(StatGroupStatCell.RES_ID_COL_0_L)));

		players.findViewById(R.id.game_player_activity_button_away).performClick();
		// After the away button is tapped, the adapter serves the other team, so row 1 holds a
		// different player.
		assertEquals("Jones", text(((StatGroupStatCell) list.getAdapter().getView(1, null, list)).name));

		players.findViewById(R.id.gamestats_activity_titlebar_segmented_left).performClick();
		Intent back = shadowOf(players).getNextStartedActivity();
		assertEquals(BoxScoreActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("g1", back.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		// The player data goes back under its own key, tagged with game g1.
		assertEquals("g1", ((GamePlayerData) back.getSerializableExtra("Gametracker activity extra player data")).gameId);
	}}
