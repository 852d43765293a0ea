/*
 * Builds one game record from a calendar XML node. The Event constructor runs first and fills the
 * date fields from the Date child, so a malformed Numeric date throws ParseException before any
 * game field is read. The remaining fields come from the node's own attributes and its Opponent
 * and Tickets children, with Type turning the type code into an enum.
 */
package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;

/**
 * Class for a game. Extends {@link Event}.
 */
public class Game extends Event {

	private static final String ATTR_TIME = "Time";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_NETWORK = "Network";
	private static final String ATTR_ID = "Id";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_RESULT = "Result";
	private static final String ATTR_HAS_REPLAYS = "HasReplays";
	private static final String ATTR_COUNT = "ReplayCount";
	private static final String NODE_OPPONENT = "Opponent";
	
	/**
	 * Type enum for holding game types.
	 */
	public static enum Type
	{
		SCHEDULED,
		FINAL;

		public static Type fromString(String s)
		{
			// Only the exact string "S" maps to SCHEDULED; every other value falls to FINAL, and a
			// null argument throws NullPointerException.
			if(s.equals("S"))
				return SCHEDULED;
			else
				return FINAL;
		}
	}

	public String id;
	public Type type;
	public boolean is_home;
	public String result;
	public boolean has_replays;
	public String replay_count;
	public Opponent opponent;

	public String tv;
	public String radio;

	public boolean has_tickets_link;
	public String tickets_label;
	public String tickets_url;

	/**
	 * Constructs a {@link Game} using the given XML node, calls super class nodes to construct the base class fields.
	 * @param node Node to construct the game
	 * @throws ParseException
	 */
	public Game(Node node) throws ParseException
	{
		super(node);

		id = node.getAttributeWithName(ATTR_ID);
		type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));

		// Uppercasing makes the match case-insensitive, so "true" and "True" both set is_home; any
		// other text leaves it false.
		is_home = node.getAttributeWithName(ATTR_HOME).toUpperCase().equals("TRUE");
		result = node.getAttributeWithName(ATTR_RESULT);
		
		// These two attributes are optional: when absent, has_replays keeps its default false and
		// replay_count stays null.
		if(node.getAttributeWithName(ATTR_HAS_REPLAYS) != null)
			has_replays = node.getAttributeWithName(ATTR_HAS_REPLAYS).toUpperCase().equals("TRUE");
		if(node.getAttributeWithName(ATTR_COUNT) != null)
			replay_count = node.getAttributeWithName(ATTR_COUNT);
		
		opponent = new Opponent(node.getChildWithName(NODE_OPPONENT));

		tv = node.getAttributeWithName("TV");
		radio = node.getAttributeWithName("Radio");
		
		Node tickets = node.getChildWithName("Tickets");
		has_tickets_link = tickets.getBooleanAttributeWithName("HasLink");
		tickets_label = tickets.getAttributeWithName("Label");
		tickets_url = tickets.getTextForChild("Link");
	}

}
