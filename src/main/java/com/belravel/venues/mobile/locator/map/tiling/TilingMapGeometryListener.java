/*
 * Declares one callback, setGeometry, taking four floats: xd, yd, w and h.
 */
package com.belravel.venues.mobile.locator.map.tiling;

public interface TilingMapGeometryListener 
{
	void setGeometry(float xd, float yd, float w, float h);
}
