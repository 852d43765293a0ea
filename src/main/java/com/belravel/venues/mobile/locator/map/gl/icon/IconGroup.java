package com.belravel.venues.mobile.locator.map.gl.icon;

import com.belravel.venues.mobile.locator.data.Location;

/**
 * The amenity icons on the locator map.
 */
public class IconGroup {

	/**
	 * Told when an amenity icon on the map is tapped, with the place it stands for.
	 */
	public interface TilingMenuButtonTappedListener {
		void onTilingMenuButtonTapped(Location location);
	}
}
