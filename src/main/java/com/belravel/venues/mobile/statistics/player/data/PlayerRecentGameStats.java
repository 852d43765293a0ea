/*
 * Holds one game's stat line. StatsGroups parses the stat columns from the element first. This
 * class then adds the game id, opponent, date and home flag from the element's attributes.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class PlayerRecentGameStats extends StatsGroups
{
	private static final String ATTR_OPPONENT = "Opponent";
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_ID = "Id";
	
	private static final long serialVersionUID = 8414054797755049824L;

	public String game_id;
	public String opponent;
	public String date;
	/**
	 * Chooses the prefix in the game row: true gives "vs. Opp", false gives "@ Opp".
	 */
	public boolean is_home;
	
	public PlayerRecentGameStats(Node section_xml)
	{
		super(section_xml);		
		game_id = section_xml.getAttributeWithName(ATTR_ID);
		opponent = section_xml.getAttributeWithName(ATTR_OPPONENT);
		date = section_xml.getAttributeWithName(ATTR_DATE);
		is_home = section_xml.getBooleanAttributeWithName(ATTR_HOME);
		
	}

}
