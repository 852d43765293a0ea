package com.belravel.common.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Background theme of each server group, from the Themes of config.xml.
 */
public class ThemeManager {

	/** Light or dark background; picks the _light or _dark variant of icons and logos. */
	public enum BackgroundType {
		LIGHT, DARK;

		/** The type named by the text, in any case; any other text gives LIGHT. */
		public static BackgroundType fromString(String s) {
			return DARK.name().equalsIgnoreCase(s) ? DARK : LIGHT;
		}
	}

	/** GroupId to its theme. */
	public static Map<String, BackgroundType> THEME_MAP = new HashMap<String, BackgroundType>();

	/** True when the group's theme is DARK. */
	public static boolean darkThemed(String urlId) {
		return THEME_MAP.get(urlId) == BackgroundType.DARK;
	}
}
