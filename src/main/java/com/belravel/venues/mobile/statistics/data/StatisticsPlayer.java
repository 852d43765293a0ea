/*
 * Holds one player's statistics row. The stat groups are parsed by the shared base class from the
 * same node, and the identity and rank fields are copied from that node's attributes.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class StatisticsPlayer extends StatsGroups
{		
	
	private static final long serialVersionUID = 8573488237708912232L;
	public String id;
	public String name;	
	public String number;
	public String position;
	public String name_rank;
	public String number_rank;

	public StatisticsPlayer(Node node) 
	{
		// The base constructor parses the stat groups from this node before the attributes below
		// are read.
		super(node);
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		position = node.getAttributeWithName("Position");
		name_rank = node.getAttributeWithName("NameRank");
		number_rank = node.getAttributeWithName("NumberRank");
	}
}
