package com.belravel.venues.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.util.config.BaseConfig;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android starts it, under Robolectric as its host. Robolectric creates
 * the manifest's Application, which loads the shipped config; the feed server stand-in serves a
 * copy of the folder named by -Dfeeds on the port of the config's base URL; the manifest's launcher
 * activity starts from the launcher intent, and its screen, once loaded, goes to target/start.png.
 * Run: {@code mvn -B test -Dtest=StartApp -Dfeeds=src/test/resources/feeds/start}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		File feeds = JobTestSupport.serve(new File(System.getProperty("feeds")), new URL(BaseConfig.BASE_URL).getPort());
		System.out.println("Feed server on " + BaseConfig.BASE_URL + ", serving " + feeds);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = JobTestSupport.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// Images load on their own threads after the feed: give them a moment.
		long end = System.currentTimeMillis() + 2000;
		JobTestSupport.waitFor(() -> System.currentTimeMillis() > end);
		JobTestSupport.savePng(activity, new File("target/start.png"));
	}
}
