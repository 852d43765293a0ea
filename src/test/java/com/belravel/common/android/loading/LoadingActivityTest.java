package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.JobTestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The loading template: populateViews before the load, loadWithNode off the UI thread, populate
 * after it; no load when loadRequired is false; a failed load pops up an error and skips populate.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/** A loading screen that records its template calls. */
	public static class Feed extends LoadingActivity {
		/**
		 * These are static because Robolectric constructs the activity, not the test. start sets
		 * them before the build so that the new instance reads them.
		 */
		static boolean required;
		static String path;
		final ArrayList<String> calls = new ArrayList<String>();

		@Override
		protected void populateViews() {
			calls.add("populateViews");
		}

		@Override
		protected boolean loadRequired() {
			return required;
		}

		@Override
		protected String getLoadingUrl() {
			return BaseConfig.BASE_URL + path;
		}

		@Override
		protected int getLoadingPath() {
			// getLoadingUrl is overridden, so the URL comes from path instead of from this
			// resource id.
			return 0;
		}

		@Override
		protected void loadWithNode(Node node) {
			// Records a different string on the main looper, so an assert that expects
			// "loadWithNode" also proves the load ran off the UI thread.
			calls.add(Looper.myLooper() == Looper.getMainLooper() ? "loadWithNode on the UI thread" : "loadWithNode");
		}

		@Override
		protected void populate() {
			calls.add("populate");
		}
	}

	private String baseUrl;

	@Before
	public void serve() throws Exception {
		// BASE_URL is a shared static, so it is saved here and put back in restore to keep it from
		// leaking into later test classes.
		baseUrl = BaseConfig.BASE_URL;
		BaseConfig.BASE_URL = "http://localhost/";
		JobTestSupport.serve("loading");
	}

	@After
	public void restore() {
		BaseConfig.BASE_URL = baseUrl;
	}

	private Feed start(boolean required, String path) {
		Feed.required = required;
		Feed.path = path;
		final Feed feed = Robolectric.buildActivity(Feed.class).setup().get();
		// Either outcome ends the wait: populate recorded on success, or an alert dialog on
		// failure.
		JobTestSupport.waitFor(() -> feed.calls.contains("populate") || ShadowAlertDialog.getLatestAlertDialog() != null);
		return feed;
	}

	@Test
	public void loadsBetweenPopulateViewsAndPopulate() {
		assertEquals(Arrays.asList("populateViews", "loadWithNode", "populate"), start(true, "feed.xml").calls);
	}

	@Test
	public void populatesWithoutLoadingWhenNoLoadIsRequired() {
		assertEquals(Arrays.asList("populateViews", "populate"), start(false, "feed.xml").calls);
	}

	@Test
	public void failedLoadShowsErrorAndDoesNotPopulate() {
		// A failed load leaves only populateViews recorded, and an alert dialog is shown.
		assertEquals(Arrays.asList("populateViews"), start(true, "missing.xml").calls);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
