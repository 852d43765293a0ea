/*
 * Drives the share button of several screens through its four choices and checks what each choice
 * sends. The single test opens the news, blog, audio, event, preview, recap and player screens in
 * turn and passes each share button to share. share taps e-mail, text message, Twitter and
 * Facebook in that order and checks the started intent, the composer text or the fields of the
 * posted Facebook feed dialog. Facebook posts are told apart by count through the posts field, so
 * the screens are shared in one sequence within the one test.
 */
package com.belravel.venues.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.media.audio.AudioActivity;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The share button of each screen that has one offers e-mail, text message, Facebook and
 * Twitter, each sending the item's share texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Directory the feeds are served from; share reads each Facebook post from its posted
	 * subdirectory, so the test sets it before the first share.
	 */
	private File feeds;
	/**
	 * Facebook posts checked so far, naming the file the next one is read from: the first is
	 * facebook_dialog_feed, the second facebook_dialog_feed-2, the third facebook_dialog_feed-3.
	 */
	private int posts;

	@After
	public void stop() {
		JobTestSupport.stop();
	}

	/**
	 * posts counts across every screen here, so reordering or splitting the screens changes which
	 * posted file each Facebook check reads.
	 */
	@Test
	public void eachChoiceSendsTheItemsText() throws Exception {
		// The Facebook stand-in answers on the port that facebook_graph_url names.
		feeds = JobTestSupport.serve(new File("src/test/resources/feeds/media"), 8089);
		Application app = RuntimeEnvironment.getApplication();
		NewsActivity news = JobTestSupport.start(NewsActivity.class, new Intent(app, NewsActivity.class).putExtra(NewsActivity.EXTRA_ID, "5"));
		// choose taps item 2, Facebook, so this line checks the four choices in order and also
		// starts the sign-in that is awaited below.
		assertEquals("[Email, Text Message, Facebook, Twitter]", Arrays.toString(choose(right(news), 2)));
		// The first Facebook choice signs in with the token the stand-in gives.
		JobTestSupport.waitFor(() -> FacebookManager.getFacebook().isSessionValid());
		assertEquals("token-1", FacebookManager.getAccessToken());
		// Texts are checked as e-mail and SMS body, tweet, then the Facebook form fields, which
		// are form-encoded with + for spaces.
		share(news, right(news), R.string.news_email_share_subject, "Read: we won", "Go team", "description=We+won", "name=Win+at+home");

		// Story 6 has the same texts as news item 5, but its share button is the last child of the
		// left titlebar frame and its e-mail uses the photo subject.
		Intent story = new Intent(app, BlogActivity.class).putExtra(BlogActivity.EXTRA_TYPE, "STORY").putExtra(BlogActivity.EXTRA_ID, "6");
		BlogActivity blog = JobTestSupport.start(BlogActivity.class, story);
		share(blog, lastLeft(blog), R.string.photo_email_share_subject, "Read: we won", "Go team", "description=We+won", "name=Win+at+home");

		// Registers the clip's URL with Robolectric's media player as 60000 ms long, before the
		// audio screen is given that URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/nba/clip.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaActivity media = JobTestSupport.start(MediaActivity.class, JobTestSupport.menuIntent("MEDIA"));
		((ListView) media.findViewById(R.id.list)).performItemClick(null, 3, 3);
		// Clicking row 3 only records a started intent; buildActivity then creates the audio
		// screen from it.
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();
		share(audio, lastLeft(audio), R.string.audio_email_share_subject, "Listen to the coach", "Listen #go", "description=Hear+the+coach", "name=Post-game+audio");

		// The event, game article and player screens share their own feed's texts.
		EventDetailActivity event = JobTestSupport.start(EventDetailActivity.class, new Intent(app, EventDetailActivity.class).putExtra(EventDetailActivity.EXTRA_ID, "3"));
		// Event 3 shares from the right titlebar button and uses the photo e-mail subject.
		share(event, right(event), R.string.photo_email_share_subject, "Concert text", "Concert tweet", "description=Concert+post", "name=Concert");
		// One game id serves both game screens; each copies this intent and sets its own class.
		Intent game = new Intent().putExtra(GameStatsActivity.EXTRA_GAME_ID, "1");
		PreviewActivity preview = JobTestSupport.start(PreviewActivity.class, new Intent(game).setClass(app, PreviewActivity.class));
		// The preview and recap posts carry a title field where the other screens carry name.
		share(preview, lastLeft(preview), R.string.preview_email_share_subject, "Preview text", "Preview tweet", "description=Preview+post", "title=Tonight");
		RecapActivity recap = JobTestSupport.start(RecapActivity.class, new Intent(game).setClass(app, RecapActivity.class));
		share(recap, lastLeft(recap), R.string.recap_email_share_subject, "Recap text", "Recap tweet", "description=Recap+post", "title=Recap");
		PlayerActivity player = JobTestSupport.start(PlayerActivity.class, new Intent(app, PlayerActivity.class).putExtra(PlayerActivity.EXTRA_ID, "9"));
		share(player, right(player), R.string.player_email_share_subject, "Lee text", "Lee tweet", "description=Lee+post", "name=Ann+Lee");
	}

	/**
	 * Share button of screens that place it first in the right titlebar frame.
	 */
	private static View right(Activity screen) {
		return ((ViewGroup) screen.findViewById(R.id.titlebar_view_right)).getChildAt(0);
	}

	/**
	 * Share button of screens that place it last in the left titlebar frame; with no children the
	 * index is -1 and ViewGroup.getChildAt returns null.
	 */
	private static View lastLeft(Activity screen) {
		ViewGroup left = (ViewGroup) screen.findViewById(R.id.titlebar_view_left);
		return left.getChildAt(left.getChildCount() - 1);
	}

	/** Taps the share button and the choice; returns the choices offered. */
	private static CharSequence[] choose(View share, int choice) {
		share.performClick();
		// Reads the most recent alert dialog, so the click must show the choice list before this
		// line runs.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(choice);
		// Items are read after the item click, so the whole offered list comes back whichever
		// choice was taken.
		return dialog.getItems();
	}

	/** Each choice in turn; posted holds form fields the Facebook post carries. */
	private void share(Activity screen, View share, int subject, String text, String tweet, String... posted) {
		choose(share, 0);
		// E-mail goes through a chooser: the mail intent is carried as EXTRA_INTENT inside the
		// intent that was started.
		Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(screen.getString(subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));

		// The text message is a started intent of the SMS type, with its body in the sms_body
		// extra.
		choose(share, 1);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(text, sms.getStringExtra("sms_body"));

		choose(share, 3);
		// The Twitter composer is built from the started intent, and its input must already hold
		// the tweet text.
		TwitterPostActivity composer = Robolectric.buildActivity(TwitterPostActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals(tweet, ((TextView) composer.findViewById(R.id.twitter_post_input)).getText().toString());

		choose(share, 2);
		// With posts at 0 the name has no suffix; with posts at 1 it becomes "-2", because the
		// increment happens before the suffix is built.
		File post = new File(feeds, "posted/facebook_dialog_feed" + (posts++ == 0 ? "" : "-" + posts));
		// Waits until the file exists and has a picture field, so that a partly written post is
		// not checked.
		JobTestSupport.waitFor(() -> post.exists() && read(post).contains("picture="));
		for (String field : posted)
			assertTrue(read(post), ("&" + read(post) + "&").contains("&" + field + "&"));
	}

	private static String read(File file) {
		try {
			// Reads the whole file as UTF-8 and rethrows the checked IOException unchecked, so
			// callers need no throws clause.
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
