/*
 * Wraps either a section header or one game as a single list entry tagged with its kind, so the
 * adapter and the activity can switch on type.
 */
package com.belravel.venues.mobile.gamestats.schedule.list;

import com.belravel.venues.mobile.gamestats.schedule.data.GameSection;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;

public class ScheduleRow {

	public enum Type {
		GAME_SCHEDULED, GAME_FINAL, SECTION;
	}

	public Type type;

	/**
	 * Only the field that matches type is set; the other stays null.
	 */
	public GameSection section;
	public ScheduleGame game;

	public ScheduleRow(GameSection section){
		this.section = section;
		this.type = Type.SECTION;
	}

	public ScheduleRow(ScheduleGame game){
		this.game = game;
		// Every game type other than SCHEDULED becomes GAME_FINAL.
		if (game.type == ScheduleGame.Type.SCHEDULED) this.type = Type.GAME_SCHEDULED;
		else this.type = Type.GAME_FINAL;
	}

}
