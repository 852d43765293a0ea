package com.belravel.venues.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.stubs.FeedServer;
import com.facebook.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the job tests and the start: the feed server stand-in on a copy of a feeds
 * folder, an activity started and waited for until its load has been shown, a PNG of its window,
 * and the texts and list rows that the tests read.
 */
public final class JobTestSupport {

	private static FeedServer server;

	/**
	 * Serves a copy of src/test/resources/feeds/{@code name} on a free port and points
	 * BaseConfig.BASE_URL at it; returns the copy, where POSTs land under posted/.
	 */
	public static File serve(String name) throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return serve(new File("src/test/resources/feeds", name), port);
	}

	/**
	 * Serves a copy of the folder on the port, stopping the server started before, and puts the
	 * port into BaseConfig.BASE_URL (keeping its host and path); returns the copy.
	 */
	public static File serve(File feeds, int port) throws IOException {
		Path from = feeds.toPath(), to = Files.createTempDirectory("feeds");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator)
				Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		if (server != null)
			server.stop();
		server = null;
		for (int tries = 1; server == null; tries++)
			try {
				server = new FeedServer(to.toFile(), port);
			} catch (BindException e) {
				// Another run on this machine may hold a fixed port for a while.
				if (tries == 300)
					throw e;
				LockSupport.parkNanos(200000000L);
			}
		URL base = new URL(BaseConfig.BASE_URL);
		BaseConfig.BASE_URL = new URL(base.getProtocol(), base.getHost(), port, base.getFile()).toString();
		return to.toFile();
	}

	/** Makes the shipped config's group current for each test, and the one before current again after it. */
	public static TestRule group(String id) {
		return new ExternalResource() {
			private String group, url;

			@Override
			protected void before() {
				group = BaseConfig.CURRENT_URL_ID;
				url = BaseConfig.BASE_URL;
				BaseConfig.CURRENT_URL_ID = id;
				BaseConfig.BASE_URL = BaseConfig.URL_MAP.get(id);
			}

			@Override
			protected void after() {
				BaseConfig.CURRENT_URL_ID = group;
				BaseConfig.BASE_URL = url;
			}
		};
	}

	/** Forgets the position fix that BaseConfig keeps across tests. */
	public static void forgetLocation() throws ReflectiveOperationException {
		Field best = BaseConfig.class.getDeclaredField("bestLocation");
		best.setAccessible(true);
		best.set(null, null);
	}

	/** The list's row at the position, as its adapter makes it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text that the TextView shows. */
	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of the TextView with the id in the view. */
	public static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	/** The text of the TextView with the id in the activity. */
	public static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** Stops the feed server, freeing its port for the next test. */
	public static void stop() {
		server.stop();
		server = null;
	}

	/** The intent that the app's resolver gives for the shipped side menu's first entry of the type. */
	public static Intent menuIntent(String type) {
		Application app = RuntimeEnvironment.getApplication();
		for (Node section : NodeFactory.nodeFromRawXmlResource(app, R.raw.navigation_menu).getChildrenWithName("Section"))
			for (Node entry : section.getChildrenWithName("Entry"))
				if (type.equals(entry.getAttributeWithName("Type")))
					return YinzMenuActivity.INTENT_RESOLVER.intentForEntry(app, new NavigationMenuEntry(entry));
		throw new IllegalArgumentException(type);
	}

	/** Creates, starts and resumes the activity with the intent, then waits until its spinner is hidden. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> {
			View spinner = activity.findViewById(YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME);
			return spinner == null || spinner.getVisibility() != View.VISIBLE;
		});
		return activity;
	}

	/** Runs what the main looper has queued, with short sleeps for worker threads, until done or 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lays out and draws the activity's window at the display's size into a PNG file (needs GraphicsMode NATIVE). */
	public static void savePng(Activity activity, File file) throws IOException {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
