/*
 * Serializable base class that holds the game id a piece of live video data belongs to.
 */
package com.belravel.venues.mobile.live.cameras;

import java.io.Serializable;

public abstract class LiveVideoData implements Serializable {
	private static final long serialVersionUID = 3990562164253463801L;

	// Information about the game
	public String gameId;
	
	// Constructor
	public LiveVideoData(String gameId) {
		this.gameId = gameId;
	}
}
