/*
 * Sets up the app's global settings by writing public static fields on shared library classes and
 * activities, in two phases. loadStaticConfig needs no Context and assigns resource ids, fixed
 * request parameters and the navigation intent resolver. loadContextConfig then reads string
 * resources, raw XML config files, shared preferences and font assets through a Context. Values
 * written here are process-wide, and a later call overwrites them. Inside loadContextConfig the
 * order matters: the XML pass sets the venue mode and geo flags that the navigation menu and
 * connection parameter steps read afterwards.
 */
package com.belravel.venues.mobile.util.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;

import com.weltavel.weltavel.MainActivity;
import com.weltavel.weltavel.options.Options;
import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.SSLConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.calendar.VenueCalendarActivity;
import com.belravel.venues.mobile.checkin.VenueCheckInActivity;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.home.venue.VenueHomeActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.live.cameras.LiveVideoActivity;
import com.belravel.venues.mobile.locator.LocatorActivity;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.radio.RadioActivity;
import com.belravel.venues.mobile.reporting.NotificationActivity;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.standings.StandingsActivity;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.tickets.TicketsActivity;
import com.belravel.venues.mobile.twitter.TwitterActivity;
import com.belravel.venues.mobile.util.SubMenuActivity;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.ArrayList;

/**
 * Extends BaseConfig so base statics such as CANNED, URL_MAP, ID_MAP and VENUE_MODE can be used
 * unqualified. Every member is static, and no instance is created here.
 */
public class Config extends BaseConfig {
	
	/**
	 * Filled from the app_id string resource in loadContextConfig and null until then. The
	 * VenueDebug header in configFromXml reads the same resource.
	 */
	public static String APP_ID;
	/**
	 * SERVER_GEO is assigned only when the config XML has a ServerGeoReporting element. Otherwise
	 * it keeps Java's default of false.
	 */
	public static boolean SERVER_GEO, LEMON_ENABLED;
	/**
	 * Both flags start false. configFromXml changes them only when the config XML contains the
	 * matching carrier element, using its club and exclusive attributes.
	 */
	public static boolean VZW_SPONSORED_CLUB = false;
	public static boolean VZW_EXCLUSIVE_ENABLED = false;
	


	/**
	 * Context-free phase. It can run before any Activity exists and must come before
	 * loadContextConfig, whose steps extend the parameters set here.
	 */
	public static void loadStaticConfig () {
        // Assigned before the base call so the value is already in place when the base static
        // setup runs.
        BaseConfig.RESOURCE_VERSION = 1;
        BaseConfig.loadStaticConfig();
        // Runs after the base static setup, so this app's resource ids and fixed parameters are
        // written last.
        configCommon();
	}

	/**
	 * Context phase. Each helper reads resources or files through the given Context, and several
	 * of them depend on state left by an earlier helper in this method.
	 */
	public static void loadContextConfig (Context context) {
		Resources res = context.getResources();
		// The base context setup runs first, before any of this class's own steps.
		BaseConfig.loadContextConfig(context);
		APP_ID = res.getString(R.string.app_id);
		// Must come before configConnectionFactoryContext, which reads the MNC, MCC and carrier
		// string from CarrierData.
		CarrierData.init(context);
		// Initialises the location managers before configConnectionFactoryContext may ask
		// BetterGeoLocationManager for the last known location.
		configGeoLocation(context);
		// Sets VENUE_MODE, USE_GEO_PARAMS and many feature flags, so it has to run before
		// configNavigationMenu and configConnectionFactoryContext read them.
		configFromXml(context);
		configNavigationMenu();
		// The label widths chosen depend on BaseConfig.DISPLAY_WIDTH as it stands at this point.
		configTitlebarContext(context);
		FacebookManager.initializeFacebook(context);
        configAds(context);
		configUserApplicationSettings(context);

        // Adds the context-dependent query parameters on top of the platform entry that
        // configConnectionFactoryStatic put in during the static phase.
        configConnectionFactoryContext(res);
		configFonts(context.getAssets());
		// Last step. It reads its own raw XML file and finishes by calling Options.setup.
		configThirdParties(context);
	}

    /**
     * Public entry point for partner option setup. It delegates to configWeltaVel with the same
     * Context.
     */
    public static void configThirdParties(Context c){
        configWeltaVel(c);
    }

    /**
     * Copies values from the bypass_config raw XML into the static Options fields, then lets
     * Options set itself up from them.
     */
    private static void configWeltaVel(Context c){
        // This file is separate from the main config XML read by configFromXml.
        Node node = NodeFactory.nodeFromRawXmlResource(c, R.raw.bypass_config);
        Options.PARTNER_ID = node.getTextForChild("PartnerId");
        Options.VENUE_ID = node.getTextForChild("VenueId");
        Options.MAIN_COLOR = node.getTextForChild("MainBackground");
        // Image, font and shadow options are fixed to null, and the flag options are fixed to
        // constants. Only the ids, colours and HasAlcohol come from the XML.
        Options.MAIN_COLOR_IMAGE = null;
        Options.HEADER_FONT = null;
        Options.HEADER_COLOR = node.getTextForChild("HeaderColor");
        // HIGHLIGHT_COLOR and TABLE_CELL_COLOR both take the text of the same TableCellColor
        // element.
        Options.HIGHLIGHT_COLOR = node.getTextForChild("TableCellColor");
        Options.SHADOW_COLOR = null;
        Options.TABLE_HEADER_BACKGROUND = node.getTextForChild("TableHeaderBackground");
        Options.TABLE_HEADER_COLOR = node.getTextForChild("TableHeaderColor");
        Options.TABLE_CELL_BACKGROUND = node.getTextForChild("TableCellBackground");
        Options.TABLE_CELL_BACKGROUND_IMAGE = null;
        Options.TABLE_CELL_COLOR = node.getTextForChild("TableCellColor");
        Options.TABLE_CELL_SUB_COLOR = node.getTextForChild("TableCellSubColor");
        Options.IS_PRODUCTION = true;
        Options.IS_DARK_THEME = false;
        Options.HAS_ALCOHOL = node.getBooleanChildWithName("HasAlcohol");
        Options.HAS_PASSWORD_PROMPT = false;
        Options.IS_NEUTRAL = false;

        // Called only after every Options field above is assigned, so setup sees the complete set
        // of values.
        Options.setup(c);
    }
	

	/**
	 * Static part of the setup. It registers resource ids and fixed values on shared classes, then
	 * runs the per-component helpers, none of which need a Context.
	 */
	private static void configCommon() {
		// Radio Service
        RadioService.RESOURCE_ID_URL = R.string.radio_url;
        // The same pulse animation is also given to YinzMenuActivity in configYinzMenuActivity.
        RadioButtonListener.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
        // Twitter
        TwitterSettings.RESOURCE_ID_TWITTER_KEY = R.string.TWITTER_KEY;
        // Stores R.string ids, not the resolved strings.
        TwitterSettings.RESOURCE_ID_TWITTER_SECRET = R.string.TWITTER_SECRET;
        // ListLoadingActivity
        ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;
        // The same layout and list id are reused by configListPickActivity.
        ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;
        // Progress spinner
        ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;
        //Calendar week
        CalendarView.RESOURCE_ID_LAYOUT_WEEK = R.layout.calendar_week;
		// Settings
		configAnalytics();
        // Puts in the platform parameter. configConnectionFactoryContext later adds the version,
        // application, carrier and optional location entries to the same DEFAULT_PARAMETERS map.
        configConnectionFactoryStatic();
        configSSLConnectionFactory();
		configListPickActivity();
        configLoadingActivity();
		configSectionPicker();
		configStatGroupList();
		configTitlebar();
		configYinzMenuActivity();
	}

	/**
	 * Parses the main config raw XML and spreads its settings over BaseConfig and many feature
	 * classes. Elements checked with hasChildWithName override a field only when present.
	 * Unguarded reads are assigned on every call.
	 */
	private static void configFromXml (Context context) {
		Node node = NodeFactory.nodeFromRawXmlResource(context, R.raw.config);

		Node baseNode = node.getChildWithName("Base");
		// The Base element's attributes drive the canned-data mode. CANNED_ID is the value
		// configTimeFuse later copies.
		CANNED = baseNode.getBooleanAttributeWithName("canned");
		CANNED_ID = baseNode.getAttributeWithName("canned_id");
		SIMULATE_SLOW_NETWORK = baseNode.getBooleanAttributeWithName("simulateSlowNetwork");
		
		// Assigned on every call, unlike the optional elements further down that are guarded by
		// hasChildWithName.
		YinzMenuActivity.SIDE_MENU_MODE = node.getBooleanChildWithName("SideMenu");
		
		Node groups_node = node.getChildWithName("Groups");
		ArrayList<Node> groups = groups_node.getChildrenWithName("Group");

		// Group URLs are mapped only when there are two or more Group elements. With one or none,
		// URL_MAP, ID_MAP and the defaults are left untouched here.
		BaseConfig.MULTIPLE_URLS = groups.size() > 1;
		if (BaseConfig.MULTIPLE_URLS) {
			for (Node n : groups) {
				String resId = n.getAttributeWithName("ResourceId");
				String groupId = n.getAttributeWithName("GroupId");
				String url = n.getAttributeWithName("Url");
				URL_MAP.put(groupId, url);
				ID_MAP.put(groupId, resId);
				// If several groups are marked Default, the last one in document order wins. If
				// none is, DEFAULT_URL_ID and DEFAULT_BASE_URL keep their earlier values.
				if (n.getBooleanAttributeWithName("Default")) {
					BaseConfig.DEFAULT_URL_ID = groupId;
					BaseConfig.DEFAULT_BASE_URL = url;
				}
			}
		}
		// Only an empty BASE_URL or CURRENT_URL_ID is replaced, so a non-empty choice is kept.
		// Example: with groups A and B, B marked Default and BASE_URL empty, BASE_URL becomes B's
		// Url and CURRENT_URL_ID becomes B's GroupId.
		if (BaseConfig.BASE_URL.length() == 0) BaseConfig.BASE_URL = BaseConfig.DEFAULT_BASE_URL;
		if (BaseConfig.CURRENT_URL_ID.length() == 0) BaseConfig.CURRENT_URL_ID = BaseConfig.DEFAULT_URL_ID;
		
		Node themes = node.getChildWithName("Themes");
		// MULTIPLE_THEMES needs at least two Theme elements. Every Theme, even a single one, is
		// still put into THEME_MAP under its GroupId.
		YinzMenuActivity.MULTIPLE_THEMES = themes.countChildrenWithName("Theme") > 1;
		for (Node n : themes.getChildrenWithName("Theme")) {
            ThemeManager.THEME_MAP.put(n.getAttributeWithName("GroupId"), ThemeManager.BackgroundType.fromString(n.getAttributeWithName("Theme")));
        }
		ConnectionFactory.USE_OS_PARAM = node.getBooleanChildWithName("OSVersionReporting");
		Node adsNode = node.getChildWithName("Ads");
		YinzMenuActivity.ADS_ENABLED = adsNode.getBooleanAttributeWithName("enabled");
		AdService.STATIC_ADS = adsNode.getBooleanAttributeWithName("static");
        // Passes 1 as the default argument for the factor attribute.
        AdService.FREQUENCY_FACTOR = adsNode.getIntAttributeWithName("factor", 1);
		Node loggingNode = node.getChildWithName("Logging");
		DLog.LOGGING = loggingNode.getBooleanAttributeWithName("enabled");
		DLog.TAG = loggingNode.getAttributeWithName("tag");
		Node printNode = node.getChildWithName("Print");
		// The Print element's three attributes switch on XML, URL and analytics printing
		// independently.
		NodeFactory.PRINT_XML = printNode.getBooleanAttributeWithName("xml");
		ConnectionFactory.PRINT_URLS = printNode.getBooleanAttributeWithName("urls");
		AnalyticsManager.LOGGING = printNode.getBooleanAttributeWithName("analytics");
		ConnectionFactory.ENHANCED_DIAGNOSTICS = node.getBooleanChildWithName("EnhancedErrorDiagnostics");
        LiveVideoActivity.RTSPX_STREAMING = node.getBooleanChildWithName("RTSPXStreaming");
        // Parsed from element text here and read by configNavigationMenu, which loadContextConfig
        // calls right after this method.
        BaseConfig.VENUE_MODE = BaseConfig.VenueMode.fromString(node.getTextForChild("VenueMode"));
        DLog.v("Venue Mode found: " + BaseConfig.VENUE_MODE);
        MediaActivity.INCLUDE_FANFEEDR = node.getBooleanChildWithName("FanFeedrIncluded");
        // The presence of TextReporting alone turns text reporting on. Its number and keyword
        // attributes are copied as given. Without the element, all three fields keep their
        // previous values.
        if (node.hasChildWithName("TextReporting")){
        	NotificationActivity.TEXT_REPORTING = true;
        	NotificationActivity.TEXT_NUMBER = node.getChildWithName("TextReporting").getAttributeWithName("number");
        	NotificationActivity.TEXT_KEYWORD = node.getChildWithName("TextReporting").getAttributeWithName("keyword");
        }
        // Like the other guarded elements below, this overrides the field only when the element
        // exists.
        if (node.hasChildWithName("CheckinsEnabled"))
        	HomeActivity.CHECKINS_ENABLED = node.getBooleanChildWithName("CheckinsEnabled");
        
        if (node.hasChildWithName("NavToggleMod"))
            NavigationMenu.TOGGLE_MODIFIED = node.getBooleanChildWithName("NavToggleMod");
        
        // Both carrier flags come from attributes of one element. Without it they stay at their
        // initial false.
        if (node.hasChildWithName("Verizon")){
            VZW_SPONSORED_CLUB = node.getChildWithName("Verizon").getBooleanAttributeWithName("club");
            VZW_EXCLUSIVE_ENABLED = node.getChildWithName("Verizon").getBooleanAttributeWithName("exclusive");
        
        }
        // Server geo reporting also decides the venue-check mode for LoadingActivity and whether
        // location parameters are sent with requests.
        if (node.hasChildWithName("ServerGeoReporting")){
        	Node n = node.getChildWithName("ServerGeoReporting");
        	SERVER_GEO = n.getBooleanAttributeWithName("Enabled");
        	boolean venue = n.getBooleanAttributeWithName("Mode4GVenueCheck");
        	LoadingActivity.set4GVenueCheckMode(venue);
        	// USE_GEO_PARAMS mirrors SERVER_GEO. It is the flag configConnectionFactoryContext
        	// checks before adding location parameters.
        	ConnectionFactory.USE_GEO_PARAMS = SERVER_GEO;

        	LoadingActivity.DEBUG_4G = n.getBooleanAttributeWithName("debug");
        	// Debug mode replaces the in-venue centre with fixed coordinates. Double.parseDouble
        	// throws on an empty or non-numeric lat_debug or long_debug, which ends configFromXml
        	// at that point.
        	if(LoadingActivity.DEBUG_4G){
        		LoadingActivity.IN_VENUE_CENTER_LAT = Double.parseDouble(n.getAttributeWithName("lat_debug"));
        		LoadingActivity.IN_VENUE_CENTER_LONG = Double.parseDouble(n.getAttributeWithName("long_debug"));	
        	}
        	 	
        }
        // Unguarded, so it is assigned on every call.
        YinzMenuActivity.IN_MARKET_SPONSOR = node.getBooleanChildWithName("InMarketSponsor");
        if (node.hasChildWithName("GetGlueEnabled"))
    		SocialSettingsActivity.GET_GLUE_ENABLED = node.getBooleanChildWithName("GetGlueEnabled");
        if (node.hasChildWithName("TicketPageDownload"))
        	TicketsActivity.DOWNLOAD_IMAGE= node.getBooleanChildWithName("TicketPageDownload");
        // The radio titlebar setting carries an Enabled flag plus a list of Screen names where the
        // radio button appears.
        if (node.hasChildWithName("RadioTitlebar")){
        	Node n = node.getChildWithName("RadioTitlebar");
        	YinzMenuActivity.has_titlebar_radio = n.getBooleanAttributeWithName("Enabled");
        	for(Node screen: n.getChildrenWithName("Screen")){
        		// The contains check keeps radioScreens free of duplicates, both for repeated
        		// Screen entries and when configFromXml runs again.
        		if(!YinzMenuActivity.radioScreens.contains(screen.text))
        			YinzMenuActivity.radioScreens.add(screen.text);
        	}


        	// The leaving and unauthorized messages come from a second raw file,
        	// radio_page_config. That file is read only when RadioTitlebar is present.
        	Node rad_node = NodeFactory.nodeFromRawXmlResource(context, R.raw.radio_page_config);
			YinzMenuActivity.RADIO_MSG_LEAVING = rad_node.getChildWithName("Messages").getTextForChild("Leaving");
        	YinzMenuActivity.RADIO_MSG_UNAUTH = rad_node.getChildWithName("Messages").getTextForChild("Unauthorized");
        }
        
        if (node.hasChildWithName("MediaPlayerVideo"))
        	MediaActivity.MP_VIDEO = node.getBooleanChildWithName("MediaPlayerVideo");
        
        // When VenueDebug is true, the app_id string is added to ConnectionFactory.DEFAULT_HEADERS
        // under a fixed header name.
        if (node.getBooleanChildWithName("VenueDebug"))
			ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-Venue", context.getResources().getString(R.string.app_id));
	}
	
	/**
	 * Registers the string resource ids used for analytics, plus two fixed version strings sent
	 * with reports.
	 */
	private static void configAnalytics() {
        AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
        AnalyticsManager.RES_STRING_APP_VERSION = R.string.analytics_app_version;
        AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
        AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_google_analytics_id;
        AnalyticsManager.REPORT_VERSION = "5";
        AnalyticsManager.CLIENT_ANALYTICS_VERSION = "6";
    }

    /**
     * The plain refresh and autorefresh ids point at the dark drawables, the same ones as the
     * _DARK fields.
     */
    private static void configLoadingActivity() {
        LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.button_icon_refresh_dark;
        LoadingActivity.RESOURCE_ID_REFRESH_ICON_DARK = R.drawable.button_icon_refresh_dark;
        LoadingActivity.RESOURCE_ID_REFRESH_ICON_LIGHT = R.drawable.button_icon_refresh_light;
        LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
        LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.button_icon_autorefresh_dark;
        LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON_DARK = R.drawable.button_icon_autorefresh_dark;
        LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON_LIGHT = R.drawable.button_icon_autorefresh_light;
    }

    /**
     * Adds request parameters that need Resources or runtime data. The carrier values rely on
     * CarrierData.init having run earlier in loadContextConfig.
     */
    private static void configConnectionFactoryContext(Resources res) {
        ConnectionFactory.DEFAULT_PARAMETERS.put("version", res.getString(R.string.url_parameter_xml_version));
        ConnectionFactory.DEFAULT_PARAMETERS.put("application", res.getString(R.string.url_parameter_app));
    	ConnectionFactory.DEFAULT_PARAMETERS.put("mnc", CarrierData.getMNC());
        ConnectionFactory.DEFAULT_PARAMETERS.put("mcc", CarrierData.getMCC());
        ConnectionFactory.DEFAULT_PARAMETERS.put("carrier", CarrierData.getCarrierString());
        
        // Runs only when configFromXml enabled server geo reporting. Latitude, longitude and
        // accuracy are taken once from the last known location at this point.
        if (ConnectionFactory.USE_GEO_PARAMS) {
        	Location loc = BetterGeoLocationManager.getLastKnownLocation();
        	ConnectionFactory.setLocationParameters(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
        }
    }

    /**
     * Needs no Context, so it runs in the static phase.
     */
    private static void configConnectionFactoryStatic() {
    	ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "Android");
    }

    /**
     * Points SSLConnectionFactory at a raw resource through an android.resource URI.
     */
    private static void configSSLConnectionFactory() {
        SSLConnectionFactory.CERTIFICATE_FILE_PATH = "android.resource://com.belravel.nfl.jets/raw/SSLcertificate";
        SSLConnectionFactory.CERTIFICATE_PASSWORD = "";
    }
    
    /**
     * Registers the layouts, view ids and button drawable the Titlebar inflates. ATTRS comes from
     * a different R class than the other ids in this file.
     */
    private static void configTitlebar() {
        Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
        Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
        Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
        Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
        Titlebar.RESOURCE_LAYOUT_BUTTON_TEXT = R.layout.view_button_titlebar_wide;
        Titlebar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.view_button_titlebar;
        Titlebar.RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE = R.layout.view_button_titlebar_wide_toggle;
        Titlebar.RESOURCE_ID_BUTTON_ICON = R.id.view_button_titlebar_icon;
        Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.button_titlebar_state;
        Titlebar.ATTRS = com.belravel.venues.sportsauthorityfield.R.styleable.Titlebar;
        Titlebar.ATTR_BACKGROUND = 0;
        Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
    }

    /**
     * Picks fixed label widths for the titlebar by screen width. For 480, 540 and 720 the
     * one-button width is the width minus 150 and the two-button width is the width minus 250.
     * Example: 540 gives 390, 290 and 310 for the wide-button case.
     */
    private static void configTitlebarContext(Context context) {
    	switch (BaseConfig.DISPLAY_WIDTH) {
	    	case 480:
	    		Titlebar.LABEL_WIDTH_ONE_BUTTON = 330;
	    		Titlebar.LABEL_WIDTH_TWO_BUTTONS = 230;
	    		Titlebar.LABEL_WIDTH_WIDE_BUTTON = 244;
	    		break;	
	    	case 540:
	    		Titlebar.LABEL_WIDTH_ONE_BUTTON = 390;
	    		Titlebar.LABEL_WIDTH_TWO_BUTTONS = 290;
	    		Titlebar.LABEL_WIDTH_WIDE_BUTTON = 310;
	    		break;
	    	case 720:
	    		Titlebar.LABEL_WIDTH_ONE_BUTTON = 570;
	    		Titlebar.LABEL_WIDTH_TWO_BUTTONS = 470;
	    		Titlebar.LABEL_WIDTH_WIDE_BUTTON = 490;
	    		break;
	    	// Any other width, such as 600 or 1080, falls back to the small fixed widths 140, 70
	    	// and 100.
	    	default:
	    		Titlebar.LABEL_WIDTH_ONE_BUTTON = 140;
	    		Titlebar.LABEL_WIDTH_TWO_BUTTONS = 70;
	    		Titlebar.LABEL_WIDTH_WIDE_BUTTON = 100;
	    		break;
    	}
    }
	
    /**
     * Registers YinzMenuActivity's layout, view ids, icons and analytics strings, and installs the
     * resolver that turns navigation menu entries into Intents.
     */
    private static void configYinzMenuActivity() {
        YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_side_menu_activity;
        YinzMenuActivity.RESOURCE_ID_ROOT = R.id.yinz_menu_activity_root;
        YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
        YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
        YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
        YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;
        YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF = R.drawable.nav_icon_radio_off;
        YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON = R.drawable.nav_icon_radio_on;
        YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM = R.string.analytics_res_major_radio_stream;
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO = R.string.analytics_res_major_live_media_audio;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = R.id.radio_button_buffer;
        YinzMenuActivity.RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = R.layout.radio_titlebar_button;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = R.id.radio_button_play;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = R.id.radio_button_stop;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL = R.id.radio_button_text;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_BACKROUND_ROOT = R.string.TITLEBAR_BACKGROUND_ROOT;
        YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
        YinzMenuActivity.RESOURCE_ID_ALERT = R.id.yinz_menu_activity_alert;
        YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
        YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
        YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_screen_overlay;
        YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_screen_overlay_label;
        // Maps a menu entry's type to the Intent of the activity to start. Types not listed fall
        // to default and yield null.
        YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver() {
			// Holds the last Intent built for HOME, WEBSITE or SUBMENU across calls. Other entry
			// types leave it unchanged.
			private Intent entryIntent;

			@Override
            public Intent intentForEntry (Context context, final NavigationMenuEntry entry) {
                Intent intent = null;
                switch (entry.type) {
                    case HOME:
                        entryIntent = new Intent(context, HomeActivity.class);
                        intent = entryIntent;
                        break;
                    case RADIO_PAGE:
                        intent = new Intent(context, RadioActivity.class);
                        break;
                    // STANDINGS and the LEAGUE case below both open StandingsActivity.
                    case TEAM:
                        intent = new Intent(context, TeamStatisticsActivity.class);
                        break;
                    case STANDINGS:
                        intent = new Intent(context, StandingsActivity.class);
                        break;
                    case TICKETS:
                        intent = new Intent(context, TicketsActivity.class);
                        break;
                    case WEBSITE:
                        entryIntent = new Intent(context, WebActivity.class);
                        // The extra keys are plain string literals, so WebActivity must read them
                        // with exactly these strings. The title comes from the entry's alt_name.
                        entryIntent.putExtra("Web activity extra title", entry.alt_name);
                        entryIntent.putExtra("Web activity extra url", entry.url);
                        entryIntent.putExtra("Web Activity show menu button", true);
                        entryIntent.putExtra("Web activity extra analytics major res", entry.analyticsMajor);
                        entryIntent.putExtra("Web activity extra analytics minor res", entry.analyticsMinor);
                        intent = entryIntent;
                        break;
                    case GAMETRACKER:
                    	intent = new Intent(context, GamestatsScheduleActivity.class);
                        break;
                        
                    
                    case MEDIA:
                        intent = new Intent(context, MediaActivity.class);
                        break;
                    case LIVE_VIDEO:
                    	intent = new Intent(context, CameraSelectionActivity.class);
                    	break;
                    case SUBMENU:
                    	// Passes the entry's raw resource URI so SubMenuActivity can load its own
                    	// menu config, along with the title and analytics values.
                    	entryIntent = new Intent(context, SubMenuActivity.class);
                    	entryIntent.putExtra("submenu activity extra title", entry.alt_name);
                    	entryIntent.putExtra("submenu activity extra config file", entry.raw_resource_uri);
                    	entryIntent.putExtra("submenu activity extra analytics major res", entry.analyticsMajor);
                    	entryIntent.putExtra("submenu activity extra analytics minor res", entry.analyticsMinor);
                    	intent = entryIntent;
                        break;
                    case LEAGUE:
                    	intent = new Intent(context, StandingsActivity.class);
                    	break;
                    case TWITTER:
                    	intent = new Intent(context, TwitterActivity.class);
                    	break;
                    case LOCATOR:
                        intent = new Intent(context, LocatorActivity.class);
                        break;
                    case VENUE_HOME:
                        intent = new Intent(context, VenueHomeActivity.class);
                        break;
                    case CALENDAR:
                        intent = new Intent(context, VenueCalendarActivity.class);
                        break;
                    case BYPASS:
                        // BYPASS entries open the partner MainActivity configured by
                        // configWeltaVel.
                        intent = new Intent(context, MainActivity.class);
                        break;
                    case VENUE_CHECKIN:
                        intent = new Intent(context, VenueCheckInActivity.class);
                        break;
                    case NOTIFY:
                        intent = new Intent(context, NotificationActivity.class);
                        break;    
                    // Unhandled types return null, so callers must cope with getting no Intent.
                    default:
                        break;
                }
                return intent;
            }
        };
        // Spinner, scroll view and side menu ids are set after the resolver. Like the ids above,
        // they only need to be in place before YinzMenuActivity inflates its layout.
        YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME = R.id.yinz_menu_activity_spinner_frame;
        YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
        YinzMenuActivity.RESOURCE_ID_SCROLL_VIEW = R.id.yinz_side_menu_activity_horiz_scroll_view;
        YinzMenuActivity.RESOURCE_ID_SIDE_MENU = R.id.yinz_side_menu_activity_menu;
        YinzMenuActivity.RESOURCE_SIDE_ROOT = R.id.side_activity_root;
        // The default menu icon is the dark variant, matching the _DARK field.
        YinzMenuActivity.RESOURCE_ID_MENU_ICON = R.drawable.button_icon_menu_dark;
        YinzMenuActivity.RESOURCE_ID_MENU_ICON_DARK = R.drawable.button_icon_menu_dark;
        YinzMenuActivity.RESOURCE_ID_MENU_ICON_LIGHT = R.drawable.button_icon_menu_light;
	}
	
	/**
	 * ListPickActivity reuses the list loading layout and R.id.list, with its own settings row
	 * layout for items.
	 */
	private static void configListPickActivity () {
        ListPickActivity.RES_LAYOUT_ID = R.layout.list_loading_activity;
		ListPickActivity.RES_LAYOUT_LIST_ITEM = R.layout.application_settings_row_pick;
		ListPickActivity.RES_ID_LIST = R.id.list;
		ListPickActivity.RES_ID_LIST_ITEM_CHECKED = R.id.application_settings_row_pick_check;
		ListPickActivity.RES_ID_LIST_ITEM_HEADER = R.id.application_settings_row_pick_name;
	}

	/**
	 * Loads user-adjustable settings from the autoupdate preferences file. Each read has a default
	 * for a first run with nothing saved.
	 */
	private static void configUserApplicationSettings (Context c) {
		SharedPreferences prefs = c.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
        // 30000 is used when no period has been saved.
        AutoupdateManager.AUTOUPDATE_PERIOD = prefs.getLong(
				"Autoupdate manager preference autorefresh period",
				30000L);
        NewsActivity.ARTICLE_TEXT_SIZE = prefs.getInt("Application settings preference article text size", 14);
        // Blog, recap, preview and player screens copy the news text size read just above.
        // Example: with nothing saved, all of them get 14.
        BlogActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        RecapActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        PreviewActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        PlayerActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        // Reads the same key with the same default of 14, so the result always matches the value
        // copied to the other screens.
        EventDetailActivity.ARTICLE_TEXT_SIZE = prefs.getInt("Application settings preference article text size", 14);
        // Play-by-play on the home screen stays off unless the preference was saved as true.
        HomeActivity.PLAYS_LIST_ENABLED = prefs.getBoolean("Home activity preference game time play by play list", false);
	}

	/**
	 * SectionPicker's two list adapters share one item layout and the same label and check ids.
	 * The sections come from the section_picker raw file.
	 */
	private static void configSectionPicker () {
        SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
		SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
		SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
		SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;
        SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
        SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
	}
	
	/**
	 * Chooses the side navigation menu's config file by venue mode and registers its layouts and
	 * view ids.
	 */
	private static void configNavigationMenu () {
		// VENUE_MODE must already be set by configFromXml. Each of the three handled modes selects
		// navigation_menu, and any other mode leaves the config file field as it was.
		switch(BaseConfig.VENUE_MODE){
			case INSIDE:
				SideNavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
				break;
			case OUTSIDE:
				SideNavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
				break;
			case BOTH:
				SideNavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
				break;
		}
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU = R.layout.navigation_menu;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM = R.layout.navigation_menu_item;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER = R.layout.navigation_menu_header;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS = R.layout.navigation_menu_header_links;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0 = R.id.nav_menu_header_links_home_0;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1 = R.id.nav_menu_header_links_link_1;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2 = R.id.nav_menu_header_links_link_2;
        SideNavigationMenu.RESOURCE_ID_LIST = R.id.nav_menu_list;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_LABEL = R.id.nav_menu_list_item_name;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_ICON = R.id.nav_menu_list_item_icon;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_HEADER_IMAGE = R.id.nav_menu_list_header_image;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_HEADER_LABEL = R.id.nav_menu_list_header_label;
	}
	
	/**
	 * Loads the primary typefaces from assets into FontService and links the font views to their
	 * styleable attributes.
	 */
	private static void configFonts (AssetManager assets) {
        // Typeface.NORMAL applies no synthetic styling. Bold and bold italic
        // both use the 999 file, and italic and regular both use the 400 file, so the italic
        // variants are upright.
        FontService.setPrimaryBold(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL));
        FontService.setPrimaryItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL));
        FontService.setPrimaryBoldItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL));
        FontService.setPrimaryRegular(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL));

        FontTextView.ATTRS = com.belravel.venues.sportsauthorityfield.R.styleable.FontTextView;
        FontTextView.ATTR_TEXT_STYLE = 0;

        // FontButton reuses the FontTextView styleable and the same style index.
        FontButton.ATTRS = com.belravel.venues.sportsauthorityfield.R.styleable.FontTextView;
        FontButton.ATTR_TEXT_STYLE = 0;
	}
	
	/**
	 * Both location helpers are initialised with the same Context, before any of them is queried
	 * during loadContextConfig.
	 */
	private static void configGeoLocation (Context context) {
		BetterGeoLocationManager.init(context);
		GeoDispatcher.init(context);
	}
	
	/**
	 * Registers the view ids, layouts and drawables for the stat group cells, in plain and
	 * sortable forms. Each has six columns, 0 to 5, in large, medium and small variants.
	 */
	private static void configStatGroupList () {
		StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		StatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
		StatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		StatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		StatGroupHeaderCell.RES_LAYOUT = R.layout.stats_group_header_cell;
		StatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		StatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		StatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		StatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		StatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		StatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		StatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		StatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		StatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		StatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		StatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		StatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		StatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		StatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		StatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		StatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		StatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		StatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;

		StatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		StatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		StatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		StatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		StatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		StatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		StatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		StatGroupStatCell.RES_LAYOUT = R.layout.stats_group_stat_cell;
		StatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		StatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		StatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		StatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		StatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		StatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		StatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		StatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		StatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		StatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		StatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		StatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		StatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		StatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		StatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		StatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		StatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		StatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;

		// The sortable cells reuse the plain cells' view ids and drawables. Only the sort layouts,
		// the ascend and descend ids and frames 0 to 7 are their own.
		SortableStatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		SortableStatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
		SortableStatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		SortableStatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
		SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		SortableStatGroupHeaderCell.RES_LAYOUT_SORT = R.layout.stats_group_header_cell_sort;
		SortableStatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		SortableStatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		SortableStatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		SortableStatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		SortableStatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		SortableStatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		SortableStatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		SortableStatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		SortableStatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		SortableStatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		SortableStatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		SortableStatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
		// The sort arrows and frames cover columns 0 to 7, while the sized column ids stop at 5.
		SortableStatGroupHeaderCell.RES_ID_COL_0_ASC = R.id.stat_group_header_cell_column_0_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_0_DES = R.id.stat_group_header_cell_column_0_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_ASC = R.id.stat_group_header_cell_column_1_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_DES = R.id.stat_group_header_cell_column_1_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_ASC = R.id.stat_group_header_cell_column_2_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_DES = R.id.stat_group_header_cell_column_2_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_ASC = R.id.stat_group_header_cell_column_3_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_DES = R.id.stat_group_header_cell_column_3_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_ASC = R.id.stat_group_header_cell_column_4_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_DES = R.id.stat_group_header_cell_column_4_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_ASC = R.id.stat_group_header_cell_column_5_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_DES = R.id.stat_group_header_cell_column_5_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_ASC = R.id.stat_group_header_cell_column_6_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_DES = R.id.stat_group_header_cell_column_6_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_ASC = R.id.stat_group_header_cell_column_7_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_DES = R.id.stat_group_header_cell_column_7_descend;
		SortableStatGroupHeaderCell.RES_ID_FRAME_0 = R.id.stat_group_header_cell_frame_0;
		SortableStatGroupHeaderCell.RES_ID_FRAME_1 = R.id.stat_group_header_cell_frame_1;
		SortableStatGroupHeaderCell.RES_ID_FRAME_2 = R.id.stat_group_header_cell_frame_2;
		SortableStatGroupHeaderCell.RES_ID_FRAME_3 = R.id.stat_group_header_cell_frame_3;
		SortableStatGroupHeaderCell.RES_ID_FRAME_4 = R.id.stat_group_header_cell_frame_4;
		SortableStatGroupHeaderCell.RES_ID_FRAME_5 = R.id.stat_group_header_cell_frame_5;
		SortableStatGroupHeaderCell.RES_ID_FRAME_6 = R.id.stat_group_header_cell_frame_6;
		SortableStatGroupHeaderCell.RES_ID_FRAME_7 = R.id.stat_group_header_cell_frame_7;

		SortableStatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		SortableStatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		SortableStatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		SortableStatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		SortableStatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		SortableStatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		SortableStatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		SortableStatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		SortableStatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		SortableStatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		SortableStatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		SortableStatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		SortableStatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		SortableStatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		SortableStatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		SortableStatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		SortableStatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		SortableStatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		SortableStatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		SortableStatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		SortableStatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		SortableStatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		SortableStatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		SortableStatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		SortableStatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
		// The stat cell frames use the sort_ ids, unlike the header frames above.
		SortableStatGroupStatCell.RES_ID_FRAME_0 = R.id.sort_stat_group_stat_cell_frame_0;
		SortableStatGroupStatCell.RES_ID_FRAME_1 = R.id.sort_stat_group_stat_cell_frame_1;
		SortableStatGroupStatCell.RES_ID_FRAME_2 = R.id.sort_stat_group_stat_cell_frame_2;
		SortableStatGroupStatCell.RES_ID_FRAME_3 = R.id.sort_stat_group_stat_cell_frame_3;
		SortableStatGroupStatCell.RES_ID_FRAME_4 = R.id.sort_stat_group_stat_cell_frame_4;
		SortableStatGroupStatCell.RES_ID_FRAME_5 = R.id.sort_stat_group_stat_cell_frame_5;
		SortableStatGroupStatCell.RES_ID_FRAME_6 = R.id.sort_stat_group_stat_cell_frame_6;
		SortableStatGroupStatCell.RES_ID_FRAME_7 = R.id.sort_stat_group_stat_cell_frame_7;
		SortableStatGroupStatCell.RES_LAYOUT_SORT = R.layout.stats_group_stat_cell_sort;
	}
	
	/**
	 * Copies CANNED_ID, which configFromXml reads from the Base element, so this helper must run
	 * after configFromXml to see that value.
	 */
	private static void configTimeFuse (Context context) {
		TimeFuse.id = CANNED_ID;
        TimeFuse.time_fuse_url = context.getResources().getString(R.string.time_fuse_url);
		TimeFuse.initializeTimeFuse(context);
	}

    /**
     * Loads the ad service from the ads_config raw file and resolves the two analytics strings for
     * ad events.
     */
    private static void configAds (Context context) {
        AdService.loadService(context, R.raw.ads_config);
        // Resolved here to string values, not stored as resource ids like most fields in this
        // file.
        YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_AD = context.getResources().getString(R.string.analytics_event_minor_ad);
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_AD = context.getResources().getString(R.string.analytics_res_major_ad);
    }

    /**
     * Reports whether the device model is in the devices_540px array resource. Example: a model
     * missing from the array returns false whatever its real screen width.
     */
    public static boolean is540Device (Context c) {
        TypedArray arr = c.getResources().obtainTypedArray(R.array.devices_540px);
        ArrayList<String> models = new ArrayList<String>();
        for(int i = 0; i<arr.length(); i++)
        {
            models.add(arr.getString(i));
        }
        // The TypedArray is recycled once its strings are copied into the list.
        arr.recycle();
        // ArrayList.contains uses equals, so Build.MODEL must match a listed name exactly,
        // including case.
        if (models.contains(android.os.Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }
}
