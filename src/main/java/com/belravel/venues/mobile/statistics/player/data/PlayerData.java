/*
 * Parses a full player document into its parts: social share data, the player card, a photos flag,
 * one recent-games section and a list of stats sections. Each part is handed the subtree it reads.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;

import java.util.ArrayList;

public class PlayerData
{

	private static final String NODE_CARD = "PlayerCard";
	private static final String NODE_RECENTS = "RecentGameStats";
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_SECS = "StatsSections";
	private static final String NODE_SEC = "StatsSection";
	
	public String id;
	public PlayerCard player_card;
	public boolean has_photos;
	public RecentGameStats recent_game_stats;
	public ArrayList<PlayerStatSection> stat_sections;
	public SocialShareData social;
	
	public PlayerData(Node xml)
	{
		social = new SocialShareData(xml.getChildWithName(NODE_SOCIAL));
		player_card = new PlayerCard(xml.getChildWithName(NODE_CARD));
		has_photos = xml.getBooleanChildWithName("HasPhotos");
		// Recent games come from the StatsSection element nested under RecentGameStats. Each
		// StatsSection child under StatsSections becomes one PlayerStatSection, in document order.
		recent_game_stats = new RecentGameStats(xml.getChildWithName(NODE_RECENTS).getChildWithName(NODE_SEC));
		ArrayList<Node> section_children;
		stat_sections = new ArrayList<PlayerStatSection>();
		section_children = xml.getChildWithName(NODE_SECS).getChildrenWithName(NODE_SEC);
		for(Node n : section_children)
		{
			stat_sections.add(new PlayerStatSection(n));
		}
	}
}
