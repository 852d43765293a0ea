package com.belravel.common.android.util.config;

import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings shared by the library and the app: the server groups of config.xml (base URL and
 * resource id of each), the venue mode, canned mode, the display size and the device's position
 * against the venue. The app's Config extends it and hides loadStaticConfig/loadContextConfig,
 * calling these first.
 */
public class BaseConfig {

	/** Where the app may be used: in the venue only, outside only, or both. */
	public enum VenueMode {
		INSIDE, OUTSIDE, BOTH;

		/** The mode named by the text, in any case; any other text gives BOTH. */
		public static VenueMode fromString(String s) {
			for (VenueMode m : values())
				if (m.name().equalsIgnoreCase(s)) return m;
			return BOTH;
		}
	}

	/** Whether the last position fix lies in the team's broadcast market; UNKNOWN before any fix. */
	public enum MarketMode { IN_MARKET, OUT_OF_MARKET, UNKNOWN }

	/** Metres from the venue centre within which the device counts as in the venue or in the market. */
	private static final float VENUE_RADIUS = 500, MARKET_RADIUS = 120000;

	public static int RESOURCE_VERSION;
	public static boolean CANNED, SIMULATE_SLOW_NETWORK, MULTIPLE_URLS;
	public static String CANNED_ID;
	/** GroupId to Url and GroupId to ResourceId, one entry per Group of config.xml. */
	public static Map<String, String> URL_MAP = new HashMap<String, String>(), ID_MAP = new HashMap<String, String>();
	public static String DEFAULT_URL_ID = "", DEFAULT_BASE_URL = "";
	/** Set from the default group only while empty, so a value set before loading is kept. */
	public static String BASE_URL = "", CURRENT_URL_ID = "";
	public static VenueMode VENUE_MODE = VenueMode.BOTH;
	public static int DISPLAY_WIDTH, DISPLAY_HEIGHT;
	public static boolean isMDPI;

	private static Location bestLocation;

	/** The library keeps no settings that load without a Context; the app's Config adds its own. */
	public static void loadStaticConfig() {
	}

	/** Reads the display size and density, then the groups of raw config.xml. */
	public static void loadContextConfig(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DISPLAY_WIDTH = metrics.widthPixels;
		DISPLAY_HEIGHT = metrics.heightPixels;
		isMDPI = metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
		readConfig(NodeFactory.nodeFromRawXmlResource(context, R.raw.config));
	}

	/**
	 * Every group goes into URL_MAP and ID_MAP. The default group is the only one, or else the
	 * last with Default="true". A missing Groups element keeps the values held before.
	 */
	static void readConfig(Node node) {
		if (node.hasChildWithName("Groups")) {
			ArrayList<Node> groups = node.getChildWithName("Groups").getChildrenWithName("Group");
			for (Node n : groups) {
				String groupId = n.getAttributeWithName("GroupId");
				URL_MAP.put(groupId, n.getAttributeWithName("Url"));
				ID_MAP.put(groupId, n.getAttributeWithName("ResourceId"));
				if (groups.size() == 1 || n.getBooleanAttributeWithName("Default")) {
					DEFAULT_URL_ID = groupId;
					DEFAULT_BASE_URL = n.getAttributeWithName("Url");
				}
			}
		}
		if (BASE_URL.length() == 0) BASE_URL = DEFAULT_BASE_URL;
		if (CURRENT_URL_ID.length() == 0) CURRENT_URL_ID = DEFAULT_URL_ID;
	}

	/** Resource id of the current group, appended to resource-name roots ("hdr_" gives "hdr_2"). */
	public static String getCurrentResourceId() {
		return ID_MAP.get(CURRENT_URL_ID);
	}

	/** The current group's league as a logo key prefix: group "NBA" gives "NBA_". */
	public static String getLeaguePrefix() {
		return CURRENT_URL_ID + "_";
	}

	/** Full URL of a loading path string resource on the current server. */
	public static String urlWithPath(Context context, int pathStringRes) {
		return BASE_URL + context.getString(pathStringRes);
	}

	/** Keeps the latest acceptable position fix. */
	public static void updateBestLocation(double lat, double lon, float accuracy) {
		bestLocation = new Location("best");
		bestLocation.setLatitude(lat);
		bestLocation.setLongitude(lon);
		bestLocation.setAccuracy(accuracy);
	}

	/** True when the latest fix lies within VENUE_RADIUS of the venue centre. */
	public static boolean inVenue() {
		return bestLocation != null && distanceToVenue() <= VENUE_RADIUS;
	}

	/** IN_MARKET within MARKET_RADIUS of the venue centre, OUT_OF_MARKET beyond, UNKNOWN before any fix. */
	public static MarketMode marketMode() {
		if (bestLocation == null) return MarketMode.UNKNOWN;
		return distanceToVenue() <= MARKET_RADIUS ? MarketMode.IN_MARKET : MarketMode.OUT_OF_MARKET;
	}

	private static float distanceToVenue() {
		float[] result = new float[1];
		Location.distanceBetween(bestLocation.getLatitude(), bestLocation.getLongitude(),
				LoadingActivity.IN_VENUE_CENTER_LAT, LoadingActivity.IN_VENUE_CENTER_LONG, result);
		return result[0];
	}
}
