/*
 * Holds one scoring or penalty play: its time, team, type and score from the node's attributes,
 * and its description from the text of its Play child.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Class to store data for a particular individual scoring/penalty play.
 */

public class BoxScoreScoringPlay implements Serializable {

	private static final long serialVersionUID = -761654509270496443L;

	private static final String NODE_PLAY = "Play";
	
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_SCORE = "Score";
	
	public String time;
	public String team;
	public String type;
	public String score;
	public String text;
	
	public BoxScoreScoringPlay(Node node)
	{
		time = node.getAttributeWithName(ATTR_TIME);
		team = node.getAttributeWithName(ATTR_TEAM);
		type = node.getAttributeWithName(ATTR_TYPE);
		score = node.getAttributeWithName(ATTR_SCORE);
		
		// The description is child-element text rather than an attribute, unlike the fields above.
		text = node.getTextForChild(NODE_PLAY);
	}
}
