/*
 * Reads a team summary from a node. Four text fields come from named child elements, and the box
 * stats come from the NamedValue entries under a StatBoxes child, each wrapped in a NamedValue.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StatisticsTeam implements Serializable
{	

	private static final long serialVersionUID = -8763344510882226673L;
	private static final String NODE_NAME = "Name";
	private static final String NODE_RANK = "Rank";
	private static final String NODE_TRI = "TriCode";
	private static final String NODE_DESC = "Description";
	private static final String NODE_STATS = "StatBoxes";
	private static final String NODE_NV = "NamedValue";
	
	public String name;
	public String rank;
	public String tricode;
	/**
	 * Filled from the Description child, not from an element named record.
	 */
	public String record;
	/**
	 * The statistics adapter shows at most the first six of these and blanks any unused slots.
	 */
	public ArrayList<NamedValue> boxstats;

	public StatisticsTeam(Node node) 
	{
		name = node.getTextForChild(NODE_NAME);
		rank = node.getTextForChild(NODE_RANK);
		tricode = node.getTextForChild(NODE_TRI);
		record = node.getTextForChild(NODE_DESC);
		boxstats = new ArrayList<NamedValue>();
		
		ArrayList<Node> nv_nodes = node.getChildWithName(NODE_STATS).getChildrenWithName(NODE_NV);
		for(Node n:nv_nodes) 
		{
			NamedValue nv= new NamedValue(n);
			boxstats.add(nv);
		}
	}
}
