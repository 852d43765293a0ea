package com.belravel.venues.mobile.gamestats.shottracker;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On feeds/gamestats (NBA, the shipped default group): the shot tracker as the box score's
 * right segment opens it, and the zone tallies of its heat chart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTrackerActivityTest {

	private static File feeds;

	/** Opens the screen as a segment of the title bar does: game id and article type. */
	static ShotTrackerActivity open() throws Exception {
		feeds = JobTestSupport.serve("gamestats");
		Intent segment = new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1").putExtra("Gametracker activity extra article type", "UNKNOWN");
		return JobTestSupport.start(ShotTrackerActivity.class, segment);
	}

	/** The colour drawn at the point given as fractions of the view's size. */
	public static int pixel(View v, float x, float y) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel((int) (x * v.getWidth()), (int) (y * v.getHeight()));
	}

	public static int colour(Activity a, int drawable) {
		Bitmap b = BitmapFactory.decodeResource(a.getResources(), drawable);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Taps the segment and returns the intent it starts, once it has been through a parcel as Android sends it. */
	public static Intent segment(Activity a, int id) {
		a.findViewById(id).performClick();
		Parcel parcel = Parcel.obtain();
		shadowOf(a).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	@Test
	public void showsShotsOfTheGame() throws Exception {
		ShotTrackerActivity a = open();
		assertEquals("CELTICS", ((TextView) a.findViewById(R.id.tracker_activity_button_away).findViewById(R.id.page_seg2_l_text)).getText());
		assertEquals("NUGGETS", ((TextView) a.findViewById(R.id.tracker_activity_button_home).findViewById(R.id.page_seg2_r_text)).getText());
		assertEquals("2-3", text(a, R.id.tracker_table_stat_row2_col1));
		assertEquals("1-1", text(a, R.id.tracker_table_stat_row2_col2));
		assertEquals("0-1", text(a, R.id.tracker_table_stat_row2_col3));
		// The client (home) team's make and miss on the court.
		View court = a.findViewById(R.id.tracker_activity_shot_court);
		assertEquals(colour(a, R.drawable.tracker_make), pixel(court, 0.25f, 0.5f));
		assertEquals(colour(a, R.drawable.tracker_miss), pixel(court, 0.75f, 0.5f));

		a.findViewById(R.id.tracker_activity_button_chart).performClick();
		assertEquals("1/1", text(a, R.id.heat_2pt_line1));
		assertEquals("100%", text(a, R.id.heat_2pt_line2));

		// The filter popup picks a player: his card, then his stats screen.
		a.findViewById(R.id.tracker_activity_button_filter).performClick();
		JobTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Select Player", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Ann Smith", text(a, R.id.tracker_player_view_name));
		assertEquals("#7", text(a, R.id.tracker_player_view_number));
		assertEquals("Utah", text(a, R.id.tracker_player_view_college));
		assertEquals("Smith", text(a, R.id.tracker_activity_button_filter));
		// A reload keeps the filter on the same player, with his new figures.
		Path feed = new File(feeds, "nba/feeds/gamestats/shot_tracker.xml").toPath();
		Files.write(feed, new String(Files.readAllBytes(feed), "UTF-8").replace("Type=\"S\"", "Type=\"K\"").getBytes("UTF-8"));
		((ViewGroup) a.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0).performClick();
		JobTestSupport.waitFor(() -> "1/1".equals(text(a, R.id.heat_3pt_line1)));
		assertEquals("1/1", text(a, R.id.heat_3pt_line1));
		a.findViewById(R.id.tracker_player_view_button_stats).performClick();
		Intent stats = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), stats.getComponent().getClassName());
		assertEquals("p1", stats.getStringExtra("Player activity extra player id"));

		// The other segments open the same game and carry the loaded shots.
		a.findViewById(R.id.gamestats_activity_titlebar_segmented_center).performClick();
		assertEquals(GamePlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Intent box = segment(a, R.id.gamestats_activity_titlebar_segmented_left);
		assertEquals(BoxScoreActivity.class.getName(), box.getComponent().getClassName());
		assertEquals("g1", box.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		assertEquals("g1", ((ShotTrackerData) box.getSerializableExtra("Gametracker activity extra shot tracker data")).gameId);
	}

	@Test
	public void heatChartTalliesSelectedQuarters() throws Exception {
		ShotTrackerActivity a = open();
		a.findViewById(R.id.tracker_activity_button_chart).performClick();
		assertEquals("0/1", text(a, R.id.heat_3pt_line1));
		assertEquals("0%", text(a, R.id.heat_3pt_line2));
		assertEquals("0/0", text(a, R.id.heat_paint_line1));
		// The shooting shades each zone's colour: 2PT made 1 of 1 fully, 3PT made 0 of 1 not at all.
		ImageView twoPoint = (ImageView) a.findViewById(R.id.tracker_activity_heat_2pt);
		assertEquals(255, twoPoint.getImageAlpha());
		assertEquals(0, ((ImageView) a.findViewById(R.id.tracker_activity_heat_3pt)).getImageAlpha());
		JobTestSupport.waitFor(() -> twoPoint.getWidth() > 0);
		assertEquals(0xFFFFCC80, pixel(twoPoint, 0.1f, 0.5f));
		assertEquals(0xFFF5DEB3, pixel(a.findViewById(R.id.tracker_activity_heat_court), 0.02f, 0.5f));
		// Without the 1st quarter the 2PT make drops out: no attempts, no division by zero.
		a.findViewById(R.id.tracker_activity_button_1st).performClick();
		assertEquals("0/0", text(a, R.id.heat_2pt_line1));
		assertEquals("0%", text(a, R.id.heat_2pt_line2));
		assertEquals("0/1", text(a, R.id.heat_3pt_line1));
		// Free throws come counted from the feed: 2 of 3 in the 1st quarter.
		a.findViewById(R.id.tracker_activity_button_1st).performClick();
		a.findViewById(R.id.tracker_activity_button_foul_shots).performClick();
		assertEquals("2/3", text(a, R.id.heat_foul_line1));
		assertEquals("66.7%", text(a, R.id.heat_foul_line2));
		// Back to field goals: the heat chart stays, the court shows the shots again after the toggle.
		a.findViewById(R.id.tracker_activity_button_field_goals).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tracker_activity_heat_court).getVisibility());
		a.findViewById(R.id.tracker_activity_button_chart).performClick();
		a.findViewById(R.id.tracker_activity_button_2nd).performClick();
		View court = a.findViewById(R.id.tracker_activity_shot_court);
		assertNotEquals(colour(a, R.drawable.tracker_miss), pixel(court, 0.75f, 0.5f));
	}
}
