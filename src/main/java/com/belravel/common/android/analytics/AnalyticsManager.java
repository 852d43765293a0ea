package com.belravel.common.android.analytics;

import android.content.Context;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Records page loads, page views, requests and events. Each record is sent, once complete, as an
 * XML report POSTed to the analytics_url_report setting, one at a time on a worker thread.
 * Records that take time (page loads, page views, requests) are opened with a start call that
 * returns a key and closed with the end or error call for that key. Nothing is sent before start.
 */
public class AnalyticsManager {

	/** String resource ids of the app name, app version, report URL and Google Analytics id. */
	public static int RES_STRING_APP_ID, RES_STRING_APP_VERSION, RES_STRING_URL_REPORT, RES_STRING_GAN_ID;
	public static String REPORT_VERSION, CLIENT_ANALYTICS_VERSION;
	/** Logs each record. */
	public static boolean LOGGING;

	private static Context context;
	/** A daemon thread, so that reporting never keeps the process alive. */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "analytics");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Map<String, Node> open = new HashMap<String, Node>();
	private static int lastKey;

	/** Starts reporting; the settings must be loaded. */
	public static void start(Context c) {
		context = c.getApplicationContext();
	}

	public static void registerEvent(String major, String minor, String eventMinor, String teamId) {
		report(record("Event", major, minor, eventMinor, teamId));
	}

	public static String startRequest(String major, String minor, String eventMinor, String teamId) {
		return open(record("Request", major, minor, eventMinor, teamId));
	}

	public static void endRequest(String key) {
		close(key, null);
	}

	public static void errorRequest(String key, int code) {
		close(key, String.valueOf(code));
	}

	public static String startPageLoad(String major, String minor, String teamId) {
		return open(record("PageLoad", major, minor, null, teamId));
	}

	public static void endPageLoad(String key) {
		close(key, null);
	}

	public static void errorPageLoad(String key, String errorCode) {
		close(key, errorCode);
	}

	public static String startPageView(String major, String minor, String teamId) {
		return open(record("PageView", major, minor, null, teamId));
	}

	public static void endPageView(String key) {
		close(key, null);
	}

	private static Node record(String type, String major, String minor, String eventMinor, String teamId) {
		Node n = new Node(type);
		n.addChild(new Node("Major", major));
		n.addChild(new Node("Minor", minor));
		n.addChild(new Node("EventMinor", eventMinor));
		n.addChild(new Node("TeamId", teamId));
		n.addChild(new Node("Time", String.valueOf(System.currentTimeMillis())));
		return n;
	}

	private static synchronized String open(Node record) {
		String key = String.valueOf(++lastKey);
		open.put(key, record);
		return key;
	}

	/** Closes the record of the key with its duration and error code (null on success). */
	private static synchronized void close(String key, String error) {
		Node n = open.remove(key);
		if (n == null) return;
		n.addChild(new Node("Duration", String.valueOf(System.currentTimeMillis() - Long.parseLong(n.getTextForChild("Time")))));
		n.addChild(new Node("Error", error));
		report(n);
	}

	private static synchronized void report(Node record) {
		if (LOGGING) DLog.v("Analytics: " + record.toNetworkString());
		if (context == null) return;
		final Node report = new Node("Report");
		report.addChild(new Node("ReportVersion", REPORT_VERSION));
		report.addChild(new Node("ClientVersion", CLIENT_ANALYTICS_VERSION));
		report.addChild(new Node("App", context.getString(RES_STRING_APP_ID)));
		report.addChild(new Node("AppVersion", context.getString(RES_STRING_APP_VERSION)));
		report.addChild(record);
		final String url = context.getString(RES_STRING_URL_REPORT);
		sender.execute(new Runnable() {
			public void run() {
				ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, report.toNetworkString().getBytes(), null, null, false);
			}
		});
	}
}
