package com.belravel.venues.mobile.statistics.list;

import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;
import com.belravel.venues.mobile.statistics.data.StatisticsTeam;

/*
 * 
 * The Object types used in the ListView for the Statistics Feature
 */
public class StatisticsRow 
{	
	/**
	 * Only the field matching type is set by the constructors. The other two stay null.
	 */
	public Type type;
	
	public StatisticsTeam team;
	public StatisticsSection section;
	public StatisticsPlayer player;
	/**
	 * No constructor here assigns the listener.
	 */
	public RosterTeamRowListener listener;
	
	/**
	 * The adapter uses ordinal() as the view type. A new constant needs a case in the adapter's
	 * getView; otherwise the incoming view is returned unchanged.
	 */
	public enum Type
	{
		Team, PlayerHeader, Player
	}

	/**
	 * Instantiates a new statistics row.
	 *
	 * @param team the team
	 */
	public StatisticsRow(StatisticsTeam team)
	{
		this.team = team;
		this.type = Type.Team;
	}
	
	/**
	 * Instantiates a new statistics row.
	 *
	 * @param playerGroup the player group
	 */
	public StatisticsRow(StatisticsSection playerGroup)
	{
		this.section = playerGroup;
		this.type = Type.PlayerHeader;
	}
	
	/**
	 * Instantiates a new statistics row.
	 *
	 * @param player the player
	 */
	public StatisticsRow(StatisticsPlayer player)
	{
		this.player = player;		
		this.type = Type.Player;
	}
	
	/**
	 * The Listener for the Roster Team Feature
	 *
	 */
	public static interface RosterTeamRowListener 
	{
		/**
		 * On Depth Chart button clicked.
		 */
		public void onDepthChartButtonClicked();
		
		/**
		 * On Injury Report button clicked.
		 */
		public void onInjuryReportButtonClicked();
	}
}
