/*
 * Opens news item 5 and checks its headline, body, author, date title, both text sizes and its
 * image. It then checks that the web button starts WebActivity with the article's page URL and
 * that the web view loads that URL. Before the screen starts, the served news feed is rewritten to
 * the port BaseConfig.BASE_URL names, and the text size preference and context config are set up.
 */
package com.belravel.venues.mobile.media.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.JobTestSupport;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.facebook.android.R;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A news article as the media browser opens it, at the text size the settings stored. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Test
	public void showsTheArticleAndOpensItsWebPage() throws Exception {
		// The article's URLs name the stand-in's usual port: point them at this run's.
		Path article = JobTestSupport.serve("media").toPath().resolve("nba/feeds/news.xml");
		// If BASE_URL used port 9000, this would give ":9000/", which replaces every ":8089/" in
		// the feed.
		String port = ":" + new URL(BaseConfig.BASE_URL).getPort() + "/";
		// Rewrites the served feed file in place as UTF-8 text, so every URL the article gives
		// points at the port computed above.
		Files.write(article, new String(Files.readAllBytes(article), "UTF-8").replace(":8089/", port).getBytes("UTF-8"));
		Application app = RuntimeEnvironment.getApplication();
		// Preferences file and key the stored article text size is written under; commit writes
		// synchronously, so the value is in place before the screen starts.
		app.getSharedPreferences("Autoupdate manager preferences file name", 0).edit()
				.putInt(NewsActivity.PREFERENCE_ARTICLE_TEXT_SIZE, 18).commit();
		Config.loadContextConfig(app);
		NewsActivity news = JobTestSupport.start(NewsActivity.class, new Intent(app, NewsActivity.class).putExtra(NewsActivity.EXTRA_ID, "5"));

		TextView headline = (TextView) news.findViewById(R.id.news_title);
		TextView story = (TextView) news.findViewById(R.id.news_content);
		assertEquals("Win at home", headline.getText().toString());
		assertEquals("The team won by ten.", story.getText().toString());
		assertEquals("J. Writer", ((TextView) news.findViewById(R.id.news_author)).getText().toString());
		ViewGroup title = (ViewGroup) news.findViewById(R.id.titlebar_view_center);
		assertEquals("Mar 3", ((TextView) title.getChildAt(0)).getText().toString());
		float sp = news.getResources().getDisplayMetrics().scaledDensity;
		// The body is expected at 18 sp, the stored size, and the headline at 20 sp; both are
		// converted to pixels with scaledDensity.
		assertEquals(18 * sp, story.getTextSize(), 0.01);
		assertEquals(20 * sp, headline.getTextSize(), 0.01);
		ImageView image = (ImageView) news.findViewById(R.id.news_image);
		// The image becomes visible after the text, so the test waits for it rather than checking
		// at once.
		JobTestSupport.waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, image.getVisibility());

		news.findViewById(R.id.news_web_button).performClick();
		Intent web = shadowOf(news).getNextStartedActivity();
		String url = "http://localhost" + port + "nba/news/5.html";
		assertEquals(url, web.getStringExtra(WebActivity.EXTRA_URL));
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_activity_web)).getLastLoadedUrl());
	}
}
