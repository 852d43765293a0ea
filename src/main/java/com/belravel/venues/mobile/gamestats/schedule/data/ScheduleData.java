/*
 * Parses the root schedule node into one GameSection per GameSection child, kept in document
 * order.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ScheduleData extends ArrayList<GameSection> {

	private static final long serialVersionUID = 8666166939389463076L;

	private static final String NODE_SECTION = "GameSection";

	public ScheduleData(Node node){
		// Presized to the section count; child elements with other names are skipped.
		super(node.countChildrenWithName(NODE_SECTION));

		for (Node section_node : node.getChildrenWithName(NODE_SECTION)){
			super.add(new GameSection(section_node));
		}
	}

}
