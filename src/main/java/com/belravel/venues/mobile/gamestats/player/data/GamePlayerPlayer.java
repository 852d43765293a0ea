/*
 * Reads one player's row from a PlayerStats node: the superclass constructor gets the same node
 * first, then the Id, Name and Number attributes are kept as strings.
 */
package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * This class represents game stat data for a single player.
 */
public class GamePlayerPlayer extends StatsGroups{

	// For serialization
	private static final long serialVersionUID = -8348718727093847263L;
	/**
	 * number stays text and is shown as-is by the list adapter's number field.
	 */
	public String id, name, number;
	
	private final static String ATTR_ID = "Id";
	private final static String ATTR_NAME = "Name";
	private final static String ATTR_NUM = "Number";
	
	public GamePlayerPlayer(Node n)
	{
		super(n);
		
		id = n.getAttributeWithName(ATTR_ID);
		name = n.getAttributeWithName(ATTR_NAME);
		number = n.getAttributeWithName(ATTR_NUM);
	}

}
