/*
 * Parses the Home node into the home screen model: alerts, current and previous game ids, display
 * state and an optional list state. It then builds the check-in, offseason, score bar and stat box
 * models, each from its own child node. The constructor keeps these steps in a fixed order because
 * the check-in data takes currentGameId as its id.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Abstraction of data contained in the Home node
 *
 */
public class HomeData 
{
	private static final String NODE_ALERTS = "Alerts";
	private static final String NODE_ALERT = "Alert";
	private static final String NODE_GAMES = "Games";
	private static final String NODE_CURR = "Current";
	private static final String NODE_PREV = "Previous";
	private static final String NODE_STATE = "State";
	private static final String NODE_CHECK = "Checkin";
	private static final String NODE_OFF = "Offseason";
	private static final String NODE_BAR = "ScoreBar";
	private static final String NODE_STATS = "StatBox";
	private static final String NODE_LIST = "List";
	
	public enum HomeState{ PREVIEW, RECAP, CURRENT, OFFSEASON, NEWS;
	
		public static HomeState fromString(String s)
		{
			// Codes P, R, O and N map to their states; any other code, such as C or an empty
			// string, yields CURRENT.
			return (s.equals("P")) ? PREVIEW : (s.equals("R")) ? RECAP : (s.equals("O")) ? 
					OFFSEASON : (s.equals("N")) ? NEWS : CURRENT;
		}
	};
	
	public enum ListState{ MEDIA, TWITTER, HIGHLIGHTS, DRIVES, PLAYS;
	
		public static ListState fromString(String s)
		{
			// Codes M, T and H map to their states; any other code falls back to MEDIA.
			return (s.equals("M")) ? MEDIA : (s.equals("T")) ? TWITTER : (s.equals("H")) ? 
					HIGHLIGHTS : MEDIA;
		}
	};
	
	public ArrayList<HomeAlert> alerts;
	public String currentGameId;
	public String previousGameId;
	
	public HomeState state;
	public AvailableCheckinData check_in;
	public OffseasonData offseasonData;
	public ScoreBar scoreBar;
	public StatBox stats;
	public ListState list_state;
	
	public HomeData(Node node)
	{
		initAlerts(node.getChildWithName(NODE_ALERTS));
		initGameIds(node.getChildWithName(NODE_GAMES));
		this.state = HomeState.fromString(node.getTextForChild(NODE_STATE));
		// list_state stays null when the node has no List child.
		if(node.hasChildWithName(NODE_LIST))
			this.list_state = ListState.fromString(node.getTextForChild(NODE_LIST));
		// Must come after initGameIds, or the check-in id would still be null.
		this.check_in = new AvailableCheckinData(node.getChildWithName(NODE_CHECK), currentGameId); 
		this.offseasonData = new OffseasonData(node.getChildWithName(NODE_OFF));
		this.scoreBar = new ScoreBar(node.getChildWithName(NODE_BAR));
		this.stats = new StatBox(node.getChildWithName(NODE_STATS));
	}
		
	/**
	 * Initializes the contained alerts
	 * @param node The alerts node.
	 */
	private void initAlerts(Node node)
	{
		// Capacity is sized from the Alert count, and alerts keep their document order.
		alerts = new ArrayList<HomeAlert>(node.countChildrenWithName(NODE_ALERT));
		for(Node n : node.getChildrenWithName(NODE_ALERT))
		{
			alerts.add(new HomeAlert(n));
		}
	}
	
	/** 
	 * Initializes the game ids
	 * @param node The game ids node
	 */
	private void initGameIds(Node node)
	{
		this.currentGameId = node.getTextForChild(NODE_CURR);
		this.previousGameId = node.getTextForChild(NODE_PREV);
	}
}
