/*
 * Runs under the app's own Application class, so the shipped config is already loaded when the
 * test starts. First it checks the values that config set. Then it serves a temporary folder from
 * a FeedServer on a free port. A GET for an existing file returns its bytes, and a GET for a
 * missing file is marked invalid. A POST returns 200, and the file the server saves shows the
 * default parameters sent ahead of the body.
 */
package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.stubs.FeedServer;
import com.belravel.venues.mobile.application.VenueMobileApplication;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's Application loads the shipped config at start, and the requests made then carry
 * the default parameters that the config set.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionFactoryTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void requestsReachTheFeedServerWithTheDefaultParameters() throws Exception
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof VenueMobileApplication);
		assertEquals("http://localhost:8089/nba", BaseConfig.DEFAULT_BASE_URL);
		assertEquals("2", BaseConfig.getCurrentResourceId());
		assertTrue(YinzMenuActivity.SIDE_MENU_MODE);

		Files.write(new File(folder.newFolder("feeds"), "home.xml").toPath(), "<Home/>".getBytes());
		// Binding port 0 lets the system choose a free port. The socket is closed right away so
		// that FeedServer can bind that port itself.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		FeedServer server = new FeedServer(folder.getRoot(), port);
		String base = "http://localhost:" + port;
		try
		{
			Connection feed = ConnectionFactory.getConnection(base + "/feeds/home.xml", ConnectionFactory.RequestMethod.GET, null, null, null, true);
			assertEquals("<Home/>", new String(feed.data));
			// A missing file leaves dataValid false rather than throwing.
			assertFalse(ConnectionFactory.getConnection(base + "/feeds/none.xml", ConnectionFactory.RequestMethod.GET, null, null, null, true).dataValid);

			Connection post = ConnectionFactory.getConnection(base + "/checkin/submit/7", ConnectionFactory.RequestMethod.POST,
					"<Report/>".getBytes(), null, Collections.singletonMap("service", "fb"), true);
			assertEquals(200, post.code);
			// The server saves the post under its path with slashes turned into underscores, so
			// /checkin/submit/7 becomes checkin_submit_7. The file holds the form-encoded defaults
			// platform, version, application, mnc, mcc and carrier, followed by the caller's
			// service=fb, then a newline and the body.
			assertEquals("platform=Android&version=1&application=venues&mnc=&mcc=&carrier=&service=fb\n<Report/>",
					new String(Files.readAllBytes(new File(folder.getRoot(), "posted/checkin_submit_7").toPath())));
		}
		finally
		{
			server.stop();
		}
	}
}
