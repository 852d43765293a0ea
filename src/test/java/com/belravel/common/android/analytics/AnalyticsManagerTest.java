/*
 * Starts AnalyticsManager against a FeedServer on port 8089 that writes what it receives under a
 * temporary folder. The test opens a request, marks it failed with code 500, and then polls the
 * file the server writes for the posted report. Finally it checks the report version, the major
 * name and the error code in that report.
 */
package com.belravel.common.android.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.stubs.FeedServer;
import com.facebook.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A failed request is reported, with its error code, to the analytics_url_report server. */
	@Test
	public void failedRequestIsReported() throws Exception {
		FeedServer server = new FeedServer(folder.getRoot(), 8089);
		try {
			// The resource ids and the report version are static, and they are assigned before
			// start is called and before any request is made.
			AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
			AnalyticsManager.RES_STRING_APP_VERSION = R.string.analytics_app_version;
			AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
			AnalyticsManager.REPORT_VERSION = "5";
			AnalyticsManager.start(RuntimeEnvironment.getApplication());
			String key = AnalyticsManager.startRequest("feedback", "", "feedback_submit", null);
			AnalyticsManager.errorRequest(key, 500);
			File report = new File(folder.getRoot(), "posted/analytics_report");
			String body = "";
			// Polls at most 50 times, 100 ms apart, so it waits about five seconds for the report
			// to arrive whole, ending in </Report>.
			for (int i = 0; i < 50 && !body.endsWith("</Report>"); i++) {
				Thread.sleep(100);
				if (report.exists()) body = new String(Files.readAllBytes(report.toPath()));
			}
			// The body is the failure message, so a failing run shows what was actually posted.
			assertTrue(body, body.contains("<ReportVersion>5</ReportVersion>") && body.contains("<Major>feedback</Major>")
					&& body.contains("<Error>500</Error>"));
		} finally {
			// Stopping the server in finally frees port 8089 even when an assertion fails.
			server.stop();
		}
	}
}
