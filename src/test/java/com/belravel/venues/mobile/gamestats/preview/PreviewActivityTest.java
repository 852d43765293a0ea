/*
 * Checks the preview screen under the group the rule selects. It covers the title, date and text
 * from the served preview feed, the image that loads once its URL is filled in, the share button's
 * e-mail intent, and the right segment to the ice tracker with article type PREVIEW. The test then
 * marks the feed unavailable and opens a second game. That game's overlay must show the
 * not-available text, and its share press must bring a "Preview Unavailable" dialog.
 */
package com.belravel.venues.mobile.gamestats.preview;

import static com.belravel.venues.mobile.JobTestSupport.text;
import static com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivityTest.segment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.icetracker.IcetrackerActivity;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On feeds/gamestats in the NHL group: the preview of a game to come, as the schedule opens
 * it, with its image, share button and segments; then the same feed not yet available.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

	@Rule
	public final TestRule nhl = JobTestSupport.group("NHL");
	/**
	 * The served folder, rewritten in place by serveImage and by the unavailable step.
	 */
	private File feeds;

	@Before
	public void serve() throws Exception {
		feeds = JobTestSupport.serve("gamestats");
	}

	/** Points the article's empty ImageUrl at an image on the feed server. */
	public static void serveImage(File feeds, String feed) throws Exception {
		// Path.of resolves against the working directory, so the tests must run from the module
		// root. Files.copy fails if the target already exists, so this works once per served
		// folder.
		Files.copy(Path.of("src/main/res/drawable/it_dot_team1.png"), new File(feeds, "nhl/image.png").toPath());
		Path path = new File(feeds, "nhl/feeds/gamestats/" + feed).toPath();
		// Only an empty ImageUrl element is replaced; a feed without one is left unchanged.
		Files.writeString(path, Files.readString(path).replace("<ImageUrl/>", "<ImageUrl>" + BaseConfig.BASE_URL + "/image.png</ImageUrl>"));
	}

	/** The share button: the title bar's visible left view. */
	public static View share(Activity a) {
		ViewGroup left = (ViewGroup) a.findViewById(Titlebar.RESOURCE_ID_VIEW_LEFT);
		// Returns the first visible child, or null when no child is visible.
		for (int i = 0; i < left.getChildCount(); i++)
			if (left.getChildAt(i).getVisibility() == View.VISIBLE)
				return left.getChildAt(i);
		return null;
	}

	@Test
	public void showsPreviewOfTheGame() throws Exception {
		serveImage(feeds, "preview.xml");
		PreviewActivity a = JobTestSupport.start(PreviewActivity.class, new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g1"));
		assertEquals("Tonight", text(a, R.id.preview_title));
		assertEquals("Jan 5", text(a, R.id.preview_date));
		assertEquals("Stars at Avalanche.", text(a, R.id.preview_content));
		// The image does not appear at once; the test waits until the view becomes visible.
		JobTestSupport.waitFor(() -> a.findViewById(R.id.preview_image).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.preview_image).getVisibility());

		share(a).performClick();
		// Picks the share dialog's first item. The started intent carries the e-mail intent in its
		// EXTRA_INTENT extra, as a chooser does.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Game preview", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Preview text", email.getStringExtra(Intent.EXTRA_TEXT));

		Intent ice = segment(a, R.id.gamestats_activity_titlebar_segmented_right);
		assertEquals(IcetrackerActivity.class.getName(), ice.getComponent().getClassName());
		assertEquals("g1", ice.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
		assertEquals("PREVIEW", ice.getStringExtra("Gametracker activity extra article type"));

		// Not available yet: the overlay says so and sharing is refused.
		Path feed = new File(feeds, "nhl/feeds/gamestats/preview.xml").toPath();
		// Rewrites only the start of the Available element. A new id, g2, opens a fresh screen
		// that loads the edited feed.
		Files.writeString(feed, Files.readString(feed).replace("<Available>true", "<Available>false"));
		PreviewActivity later = JobTestSupport.start(PreviewActivity.class, new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "g2"));
		assertEquals(View.VISIBLE, later.findViewById(YinzMenuActivity.RESOURCE_ID_OVERLAY).getVisibility());
		assertEquals(later.getString(R.string.text_preview_not_available), text(later, YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL));
		share(later).performClick();
		// The dialog does not appear at once; the test waits until the latest dialog has this
		// title.
		JobTestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("Preview Unavailable"));
		assertEquals("Preview Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
