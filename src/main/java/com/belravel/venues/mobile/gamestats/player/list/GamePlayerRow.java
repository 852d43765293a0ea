/*
 * Wraps one list row for GamePlayerAdapter: a header row carries a section, a player row a player,
 * and type says which is set.
 */
package com.belravel.venues.mobile.gamestats.player.list;

import com.belravel.venues.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerSection;

/**
 * This class is a custom data holder for the player stat data.
 *
 */
public class GamePlayerRow 
{
	public static enum Type{ HEADER, PLAYER }
	
	public Type type;
	public GamePlayerSection section;
	public GamePlayerPlayer player;
	
	public GamePlayerRow(GamePlayerSection e)
	{
		section = e;
		type = Type.HEADER;
	}
	
	public GamePlayerRow(GamePlayerPlayer e)
	{
		player = e;
		type = Type.PLAYER;
	}
	
	/**
	 * Sets only type; section and player stay null until assigned, and the adapter reads them.
	 */
	public GamePlayerRow(Type t)
	{
		type = t;
	}
}
