package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Looper;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The loading template: populateViews before the load, loadWithNode off the UI thread, populate
 * after it; no load when loadRequired is false; a failed load pops up an error and skips populate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingActivityTest {

	/** A loading screen that records its template calls. */
	public static class Feed extends LoadingActivity {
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
			return 0;
		}

		@Override
		protected void loadWithNode(Node node) {
			calls.add(Looper.myLooper() == Looper.getMainLooper() ? "loadWithNode on the UI thread" : "loadWithNode");
		}

		@Override
		protected void populate() {
			calls.add("populate");
		}
	}

	/** The shell's resources, as the app's configuration sets them. */
	public static void configureShell() {
		YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_side_menu_activity;
		YinzMenuActivity.RESOURCE_ID_ROOT = R.id.yinz_menu_activity_root;
		YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_BACKROUND_ROOT = R.string.TITLEBAR_BACKGROUND_ROOT;
		YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
		YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME = R.id.yinz_menu_activity_spinner_frame;
		YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
		YinzMenuActivity.RESOURCE_ID_SCROLL_VIEW = R.id.yinz_side_menu_activity_horiz_scroll_view;
		YinzMenuActivity.RESOURCE_ID_SIDE_MENU = R.id.yinz_side_menu_activity_menu;
		ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;
		Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
		Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
		Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
		Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
		Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
		Titlebar.ATTRS = R.styleable.Titlebar;
		FontTextView.ATTRS = R.styleable.FontTextView;
		SideNavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
		SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU = R.layout.navigation_menu;
		SideNavigationMenu.RESOURCE_ID_LIST = R.id.nav_menu_list;
		SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM = R.layout.navigation_menu_item;
		SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_LABEL = R.id.nav_menu_list_item_name;
		SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER = R.layout.navigation_menu_header;
		SideNavigationMenu.RESOURCE_ID_MENU_LIST_HEADER_LABEL = R.id.nav_menu_list_header_label;
		SideNavigationMenu.RESOURCE_ID_MENU_LIST_HEADER_IMAGE = R.id.nav_menu_list_header_image;
	}

	@Before
	public void setUp() throws Exception {
		configureShell();
		BaseConfig.BASE_URL = "http://localhost/";
		JobTestSupport.serve("loading");
	}

	private Feed start(boolean required, String path) {
		Feed.required = required;
		Feed.path = path;
		final Feed feed = Robolectric.buildActivity(Feed.class).setup().get();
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
		assertEquals(Arrays.asList("populateViews"), start(true, "missing.xml").calls);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
