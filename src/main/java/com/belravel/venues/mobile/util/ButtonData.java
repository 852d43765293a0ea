/*
 * Holds a background id, an icon id and a visibility flag as public fields.
 */
package com.belravel.venues.mobile.util;

public class ButtonData {

	public int bg;
	public int icon;
	public boolean visible;

	public ButtonData(int bg, int icon, String text, boolean visible){
	}
}
