/*
 * Checks the game flow screen for g1: the team scores and names from the served feed, and the
 * graph view drawn into a bitmap with its stripe pixels sampled. It then checks the cursor view,
 * drawn first at the latest play and then moved by a down and move event dispatched through the
 * activity. Last, it taps the title bar's refresh button through touch dispatch and waits for the
 * edited feed's score to appear. Native graphics mode makes drawing yield real pixels to sample.
 */
package com.belravel.venues.mobile.gamestats.gameflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;


import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The game flow graph of a game, its cursor on the latest play and moved by a drag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFlowActivityTest {

	@Test
	public void drawsTheFlowAndMovesTheCursorToTheDraggedPlay() throws Exception {
		File feeds = JobTestSupport.serve("gamestats");
		GameFlowActivity flow = JobTestSupport.start(GameFlowActivity.class, new Intent().putExtra(GameFlowActivity.EXTRA_GAME_ID, "g1"));
		assertEquals("102", ((TextView) flow.findViewById(R.id.game_flow_score_home_team_score)).getText().toString());
		assertEquals("BOS", ((TextView) flow.findViewById(R.id.game_flow_score_away_team_name)).getText().toString());

		GameFlowView graph = (GameFlowView) flow.findViewById(R.id.game_flow_view);
		// Pixels are sampled at quarters of the plottable width, on the last row inside the
		// plottable height.
		int width = graph.getPlottableWidth(), bottom = graph.getPlottableHeight() - 1;
		// the second section is striped, the first is not
		Bitmap drawn = draw(graph);
		// Three quarters across falls in the second section, which must carry the stripe colour;
		// one quarter across falls in the first, which must stay unpainted.
		assertEquals(0xffd9d9d9, drawn.getPixel(width * 3 / 4, bottom));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(width / 4, bottom));

		// The cursor stands on the latest play, at the right end of the graph.
		View cursor = flow.findViewById(R.id.game_flow_cursor_view);
		// The white cursor line stands at x equal to the plottable width, so the latest play maps
		// to the right end of the plot.
		assertEquals(Color.WHITE, draw(cursor).getPixel(width, bottom));
		long now = SystemClock.uptimeMillis();
		// Down at the right end, then a move to x 2 with the same down time: the cursor follows
		// the drag to the play nearest the left edge.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width, 100, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 2, 100, 0));
		drawn = draw(cursor);
		// After the drag, white is found at the top-left and no longer at the bottom-right end.
		assertEquals(Color.WHITE, drawn.getPixel(0, 0));
		assertNotEquals(Color.WHITE, drawn.getPixel(width, bottom));

		// A tap on the title bar's refresh button reaches it and reloads the flow.
		Path feed = new File(feeds, "nba/feeds/gamestats/game_flow.xml").toPath();
		// Changes the first quoted "102" in the feed file to "104", so that a reload can be told
		// apart from the first load.
		Files.write(feed, new String(Files.readAllBytes(feed), "UTF-8").replaceFirst("\"102\"", "\"104\"").getBytes("UTF-8"));
		View refresh = ((ViewGroup) flow.findViewById(Titlebar.RESOURCE_ID_VIEW_RIGHT)).getChildAt(0);
		int[] at = new int[2];
		refresh.getLocationInWindow(at);
		// The tap targets the button's centre in window coordinates, so it works only if the touch
		// dispatch actually routes it to the button.
		float x = at[0] + refresh.getWidth() / 2f, y = at[1] + refresh.getHeight() / 2f;
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, x, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y, 0));
		TextView home = (TextView) flow.findViewById(R.id.game_flow_score_home_team_score);
		// The reload is not immediate, so the test waits for the new score.
		JobTestSupport.waitFor(() -> home.getText().toString().equals("104"));
		assertEquals("104", home.getText().toString());
	}

	/**
	 * Renders the view into a new ARGB bitmap of its laid-out size. createBitmap throws if the
	 * width or height is zero, so the view must already be laid out.
	 */
	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
