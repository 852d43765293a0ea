package com.belravel.venues.mobile.gamestats.shottracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.facebook.android.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTrackerActivityTest {

	@Test
	public void showsShotsOfTheGame() throws Exception {
		JobTestSupport.serve("gamestats");
		ShotTrackerActivity a = JobTestSupport.start(ShotTrackerActivity.class, new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1"));
		JobTestSupport.savePng(a, new File("/tmp/g9b/shot.png"));
	}
}
