package com.belravel.common.android.ui.menu;

/**
 * Settings of the side navigation menu.
 */
public class NavigationMenu
{
	/** Set from config.xml's NavToggleMod; no screen of this app reads it. */
	public static boolean TOGGLE_MODIFIED;
}
