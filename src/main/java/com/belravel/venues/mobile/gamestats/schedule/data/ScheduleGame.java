/*
 * Holds one game read from a Game element. The opponent's name and tri-code come from its Opponent
 * child, and the date text, numeric date and time come from its Date child. The home flag, type,
 * id, TV, radio and result come from the element's own attributes.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

public class ScheduleGame {

	public enum Type {
		SCHEDULED, FINAL;

		public static Type fromString(String string) {
			// Only the exact value "S" yields SCHEDULED; every other value yields FINAL. A null
			// attribute throws NullPointerException here, because equals is called on it.
			return string.equals("S") ? SCHEDULED : FINAL;
		}
	}

	private static final String NODE_OPPONENT = "Opponent";

	private static final String ATTR_NAME = "FullName";
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_ID = "Id";
	private static final String ATTR_TV = "TV";
	private static final String ATTR_RADIO = "Radio";
	private static final String ATTR_RESULT = "Result";

	public String opponent;
	public String opponentTriCode;
	public boolean home;
	public Type type;
	public String id;
	public String text_date;
	public String numeric_date;
	public String tv, radio;
	public String result;
	public String time;

	public ScheduleGame(Node node){
		Node opponent_node = node.getChildWithName(NODE_OPPONENT);

		opponent = opponent_node.getAttributeWithName(ATTR_NAME);
		opponentTriCode = opponent_node.getAttributeWithName(ATTR_TRI);

		// Drives the "vs." or "@" label in the list rows.
		home = node.getBooleanAttributeWithName(ATTR_HOME);

		type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));

		// The id is what the schedule screen passes on when a game row is tapped.
		id = node.getAttributeWithName(ATTR_ID);
		tv = node.getAttributeWithName(ATTR_TV);
		radio = node.getAttributeWithName(ATTR_RADIO);

		// The result is shown only on final rows, while tv, radio and time are shown only on
		// scheduled rows.
		result = node.getAttributeWithName(ATTR_RESULT);

		Node date_node = node.getChildWithName("Date");
		text_date = date_node.getAttributeWithName("Text");
		numeric_date = date_node.getAttributeWithName("Numeric");
		time = date_node.getAttributeWithName("Time");
	}

}
