/*
 * Builds one tracked on-ice event from an XML node by turning the one-letter Type, Team and Period
 * codes into enum values and reading X and Y as floats. Each nested enum's fromString maps any
 * code it doesn't recognize to a fallback constant instead of failing. A null code would throw
 * NullPointerException, because equals is called on it.
 */
package com.belravel.venues.mobile.gamestats.icetracker.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class IceTrackerEvent implements Serializable
{
	private static final long serialVersionUID = -541097410331248262L;

	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_PERIOD = "Period";
	private static final String ATTR_X = "X";
	private static final String ATTR_Y = "Y";

	public Type type;
	public Team team;
	public Period period;
	public float x;
	public float y;

	public IceTrackerEvent(Node node)
	{
		type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
		team = Team.fromString(node.getAttributeWithName(ATTR_TEAM));
		period = Period.fromString(node.getAttributeWithName(ATTR_PERIOD));
		x = node.getFloatAttributeWithName(ATTR_X);
		y = node.getFloatAttributeWithName(ATTR_Y);
	}

	public static enum Type
	{
		SHOT, GOAL, HIT, PENALTY;

		public static Type fromString(String text)
		{
			// Only "P", "H" and "G" are matched, and any other code falls through to SHOT.
			return text.equals("P") ? PENALTY : text.equals("H") ? HIT : text.equals("G") ? GOAL : SHOT;
		}
	};

	public static enum Team
	{
		CLIENT, OTHER;

		public static Team fromString(String text)
		{
			// The raw code is logged before it is matched.
			DLog.v(text);
			// Only the exact code "C" gives CLIENT, and every other value, whatever its case,
			// gives OTHER.
			return text.equals("C") ? CLIENT : OTHER;
		}
	};

	public static enum Period
	{
		ONE, TWO, THREE, OT;

		public static Period fromString(String text)
		{
			// Any code other than "1", "2" or "3" becomes OT, so an unexpected period code is
			// counted as overtime.
			return text.equals("1") ? ONE : text.equals("2") ? TWO : text.equals("3") ? THREE : OT;
		}
	};
}
