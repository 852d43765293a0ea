package com.belravel.venues.mobile.locator.map.data;

import android.content.Context;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;

/**
 * The tile grid of each level's map: tiles are TileSize map units square, laid out in Rows by
 * Columns. scale turns map units into screen pixels.
 */
public class TilingMapData {

	public final float tileSize;
	public final float scale;
	private final HashMap<String, int[]> grids = new HashMap<String, int[]>();

	public TilingMapData(Node node, Context context) {
		tileSize = node.getIntAttributeWithName("TileSize", 256);
		scale = context.getResources().getDisplayMetrics().density;
		for (Node level : node.getChildrenWithName("Level"))
			grids.put(level.getAttributeWithName("Id"),
					new int[] { level.getIntAttributeWithName("Rows", 0), level.getIntAttributeWithName("Columns", 0) });
	}

	/**
	 * Rows and columns of a level's grid.
	 */
	public int[] gridForLevel(String levelId) {
		return grids.get(levelId);
	}
}
