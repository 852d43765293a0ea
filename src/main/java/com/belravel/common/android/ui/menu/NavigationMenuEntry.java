package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * A row of the side menu: an Entry element of the raw navigation menu (attributes Type, Title,
 * AltName (default Title), Url, Config, AnalyticsMajor, AnalyticsMinor), or a section heading.
 */
public class NavigationMenuEntry
{
	/** What an entry opens; YinzMenuActivity.INTENT_RESOLVER maps it to a screen. */
	public enum Type
	{
		HOME, RADIO_PAGE, TEAM, STANDINGS, TICKETS, WEBSITE, GAMETRACKER, MEDIA, LIVE_VIDEO, SUBMENU, LEAGUE,
		TWITTER, LOCATOR, VENUE_HOME, CALENDAR, BYPASS, VENUE_CHECKIN, NOTIFY
	}

	/** Null for a section heading. */
	public Type type;
	/** The row's label. */
	public String title;
	/** The opened screen's title. */
	public String alt_name;
	public String url;
	/** URI of the raw config of a SUBMENU. */
	public String raw_resource_uri;
	public String analyticsMajor;
	public String analyticsMinor;

	/** A section heading. */
	public NavigationMenuEntry(String heading)
	{
		title = heading;
	}

	/** An entry; its Type must name a constant exactly. */
	public NavigationMenuEntry(Node node)
	{
		type = Type.valueOf(node.getAttributeWithName("Type"));
		title = node.getAttributeWithName("Title");
		alt_name = node.getAttributeWithName("AltName") == null ? title : node.getAttributeWithName("AltName");
		url = node.getAttributeWithName("Url");
		raw_resource_uri = node.getAttributeWithName("Config");
		analyticsMajor = node.getAttributeWithName("AnalyticsMajor");
		analyticsMinor = node.getAttributeWithName("AnalyticsMinor");
	}
}
