/*
 * One item in the player list. Each constructor sets the type and the one payload field that
 * PlayerAdapter reads for that type; all other fields stay null. A player row also acts as the
 * click listener for its photos buttons and forwards those clicks to its PlayerButtonListener.
 */
package com.belravel.venues.mobile.statistics.player.list;

import android.view.View;
import android.widget.Button;

import com.belravel.common.android.util.StatsSection;
import com.belravel.venues.mobile.statistics.player.data.PlayerCard;
import com.belravel.venues.mobile.statistics.player.data.PlayerRecentGameStats;
import com.belravel.venues.mobile.statistics.player.data.PlayerSeasonStats;
import com.belravel.venues.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.venues.mobile.statistics.player.data.RecentGameStats;

import java.util.HashSet;
import java.util.Set;

public class PlayerRow implements View.OnClickListener{
	
	/**
	 * Implemented by the owner of the player row and called when one of that row's photos buttons
	 * is tapped.
	 */
	public static interface PlayerButtonListener
	{
		public void onPlayerPhotosButtonClicked();
	}

	/**
	 * The order of these constants sets the ordinals that PlayerAdapter uses as view-type ids.
	 */
	public static enum Type
	{
		HOCKEY_PLAYER, BB_PLAYER, GAME, HEADER_GAME, SEASON, HEADER_SEASON
	};
	
	public Type type;
	
	public PlayerCard player;
	public StatsSection<PlayerSeasonStats> seasonGroup;
	public StatsSection<PlayerRecentGameStats> gameGroup;
	public PlayerRecentGameStats game;
	public PlayerStatSection stats_section;
	public RecentGameStats games_section;
	public PlayerSeasonStats season;
	public boolean has_photos;
	
	public PlayerButtonListener listener;
	public Set<Button> buttonsPlayerPhotos;
	
	/**
	 * Only a HEADER_SEASON or HEADER_GAME type stores the group, cast to the matching section
	 * type; any other type stores only the type.
	 */
	public PlayerRow(StatsSection<?> group, Type type)
	{
		this.type = type;
		if(type == Type.HEADER_SEASON)
		{
			this.seasonGroup = (StatsSection<PlayerSeasonStats>)group;
		}
		else if(type == Type.HEADER_GAME)
		{
			this.gameGroup = (StatsSection<PlayerRecentGameStats>)group;
		}
	}
	
	/**
	 * true for isNBAPlayer gives BB_PLAYER, and false gives HOCKEY_PLAYER.
	 */
	public PlayerRow(PlayerCard player, boolean hasPhotos, boolean isNBAPlayer, PlayerButtonListener listener)
	{
		this.player = player;
		this.type = isNBAPlayer ? Type.BB_PLAYER : Type.HOCKEY_PLAYER;
		this.has_photos = hasPhotos;
		this.listener = listener;
		// Only this constructor creates the button set that addPlayerPhotosButton and onClick use.
		this.buttonsPlayerPhotos = new HashSet<Button>();
	}
	
	public PlayerRow(PlayerStatSection p)
	{
		type = Type.HEADER_SEASON;
		stats_section = p;
	}
	
	public PlayerRow(RecentGameStats r)
	{
		type = Type.HEADER_GAME;
		games_section = r;
	}
	
	public PlayerRow(PlayerRecentGameStats game)
	{
		this.game = game;
		type = Type.GAME;
	}
	
	public PlayerRow(PlayerSeasonStats s)
	{
		season = s;
		type = Type.SEASON;
	}
	
	/**
	 * It is a set, so rebinding the same recycled button more than once still stores it only once.
	 */
	public void addPlayerPhotosButton(Button b)
	{
		this.buttonsPlayerPhotos.add(b);
	}

	
	@Override
	public void onClick(View v)
	{
		if(listener == null) return;
		
	    // The set check makes the row ignore clicks from any view that was not registered through
	    // addPlayerPhotosButton.
	    if(buttonsPlayerPhotos.contains(v) )
		{
			listener.onPlayerPhotosButtonClicked();
		}
		
	}
	
}
