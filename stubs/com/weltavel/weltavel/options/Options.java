package com.weltavel.weltavel.options;

import android.content.Context;

/**
 * Stand-in for the options of the partner ordering kit (com.weltavel.weltavel), which can't be
 * had: it only holds the values the app gives it.
 */
public class Options {

	public static String PARTNER_ID, VENUE_ID, MAIN_COLOR, MAIN_COLOR_IMAGE, HEADER_FONT, HEADER_COLOR,
			HIGHLIGHT_COLOR, SHADOW_COLOR, TABLE_HEADER_BACKGROUND, TABLE_HEADER_COLOR, TABLE_CELL_BACKGROUND,
			TABLE_CELL_BACKGROUND_IMAGE, TABLE_CELL_COLOR, TABLE_CELL_SUB_COLOR;
	public static boolean IS_PRODUCTION, IS_DARK_THEME, HAS_ALCOHOL, HAS_PASSWORD_PROMPT, IS_NEUTRAL;

	/** Called once all options are set; the kit would apply them here, the stand-in keeps them as they are. */
	public static void setup(Context context) {
	}
}
