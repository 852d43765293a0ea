/*
 * Serializable base holding the id of the game that a stats data object belongs to.
 */
package com.belravel.venues.mobile.gamestats;

import java.io.Serializable;

public abstract class GameStatsData implements Serializable {
	private static final long serialVersionUID = 3990562164253463801L;
	public String gameId;

	public GameStatsData(String gameId){
		this.gameId = gameId;
	}
}
