/*
 * Holds the stat box rows as TeamTwoValue entries built from Stat children, plus button data from
 * Text children. Each Text title becomes a label and maps to its Content text.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.util.TeamTwoValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstraction of data for the bottom stat box
 *
 */
public class StatBox extends ArrayList<TeamTwoValue>
{
	private static final long serialVersionUID = 5032192213646159498L;
	
	private static final String NODE_STAT = "Stat";
	private static final String NODE_TEXT = "Text";
	private static final String NODE_CONT = "Content";
	
	private static final String ATTR_TITLE = "Title";
	
	public static final String KEY_RUSH = "RUSH";
	public static final String KEY_REC = "REC";
	public static final String KEY_PASS = "PASS";
	
	public ArrayList<String> button_labels;
	public HashMap<String, String> button_stats;
	
	public boolean has_button;
	
	public StatBox(Node node)
	{
		super(node.countChildrenWithName(NODE_STAT));
		
		for(Node n : node.getChildrenWithName(NODE_STAT))
			super.add(new TeamTwoValue(n));
		
		this.button_stats = new HashMap<String, String>();
		this.button_labels = new ArrayList<String>();
		
		for(Node n : node.getChildrenWithName(NODE_TEXT))
		{
			String title = n.getAttributeWithName(ATTR_TITLE);
			String cont = n.getTextForChild(NODE_CONT);
			// A repeated title overwrites its earlier content in the map, but the label list keeps
			// both entries.
			this.button_stats.put(title, cont);
			this.button_labels.add(title);
		}
		
		// Buttons need at least two labels: one Text child gives false, two give true.
		has_button = (button_labels.size() > 1);
	}
}
