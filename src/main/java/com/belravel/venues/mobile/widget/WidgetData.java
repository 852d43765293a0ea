/*
 * Turns the widget's XML root into a game state, a next-update delay in milliseconds and a
 * ScoreBar built from the ScoreBar child; NBAAppWidget reads these to choose and fill its panels
 * and to schedule the next refresh.
 */
package com.belravel.venues.mobile.widget;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.home.data.ScoreBar;

public class WidgetData
{
	private static final String NODE_STATE = "State";
	private static final String  NODE_UPDATE = "Update";

	public static enum State 
	{ 
		GAME, 
		OFFSEASON,
		PREVIEW,
		FINAL;

		public static State fromString(String s)
		{
			// Only the codes O, P and F select a specific state; any other code, such as G, yields
			// GAME.
			return 
					(s.equals("O")) ?
							OFFSEASON :
								(s.equals("P")) ?
										PREVIEW :
											(s.equals("F")) ?
													FINAL :
														GAME;
		}
	}

	public WidgetData.State state;
	public long updatePeriod;

	public ScoreBar scoreData;

	public WidgetData(Node node)
	{
		state = WidgetData.State.fromString(node.getTextForChild(NODE_STATE));
		// A missing Update element gives 0, which the widget treats as "schedule no alarm".
		updatePeriod = node.getLongChildWithName(NODE_UPDATE, 0L);

		scoreData = new ScoreBar(node.getChildWithName("ScoreBar"));
	}

	public class WidgetMediaData
	{
		private static final String NODE_TEAM = "Team";
		private static final String NODE_HEAD = "Headline";
		private static final String NODE_DESC = "Description";

		public String team;
		public String description;
		public String headline;

		public WidgetMediaData(Node node)
		{
			team = node.getTextForChild(NODE_TEAM);
			description = node.getTextForChild(NODE_DESC);
			headline = node.getTextForChild(NODE_HEAD);
		}
	}
}
