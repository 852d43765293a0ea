/*
 * Parses one section element into its heading attribute and an ordered list of the games under it,
 * each built by ScheduleGame.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GameSection extends ArrayList<ScheduleGame> {

	private static final long serialVersionUID = -3962017135366217501L;

	private static final String NODE_GAME = "Game";
	
	private static final String ATTR_HEAD = "Heading";
	
	public String heading;
	
	public GameSection(Node node){
		// Capacity equals the Game child count, so the adds below never grow the backing array;
		// children with other names are ignored.
		super(node.countChildrenWithName(NODE_GAME));
		
		heading = node.getAttributeWithName(ATTR_HEAD);
		
		for (Node game_node : node.getChildrenWithName(NODE_GAME)){
			super.add(new ScheduleGame(game_node));
		}
	}

}
