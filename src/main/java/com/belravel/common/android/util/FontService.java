/*
 * Keeps four process-wide Typeface slots: each setter stores its face and the matching getter
 * returns it, or null until that setter has run.
 */
package com.belravel.common.android.util;

import android.graphics.Typeface;

/**
 * Holds the app's primary typefaces, loaded once from its font assets.
 */
public class FontService {

	/**
	 * Static, so a later set call replaces the face for every caller.
	 */
	private static Typeface bold, italic, boldItalic, regular;

	public static void setPrimaryBold(Typeface t) { bold = t; }
	public static void setPrimaryItalic(Typeface t) { italic = t; }
	public static void setPrimaryBoldItalic(Typeface t) { boldItalic = t; }
	public static void setPrimaryRegular(Typeface t) { regular = t; }

	public static Typeface primaryBold() { return bold; }
	public static Typeface primaryItalic() { return italic; }
	public static Typeface primaryBoldItalic() { return boldItalic; }
	public static Typeface primaryRegular() { return regular; }
}
