/*
 * Lists the offseason key dates in document order, one KeyDate for each KeyDate child, plus an
 * Enabled flag read from its own child.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Abstraction of offseason data
 *
 */
public class OffseasonData extends ArrayList<KeyDate>
{
	private static final long serialVersionUID = -7412944529571448621L;
	
	private static final String NODE_DATE = "KeyDate";
	private static final String NODE_ENABLED = "Enabled";
	
	public boolean enabled;
	
	public OffseasonData(Node node)
	{
		// Capacity matches the KeyDate count, so adding the dates needs no growth.
		super(node.countChildrenWithName(NODE_DATE));
		for(Node n : node.getChildrenWithName(NODE_DATE))
			super.add(new KeyDate(n));
		this.enabled = node.getBooleanChildWithName(NODE_ENABLED);
	}
}
