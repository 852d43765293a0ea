/*
 * Holds one cell group of the top score table: a TeamValue tagged with the column it belongs to.
 * The Column enum converts between the packet's column labels and the short labels shown on
 * screen.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Class to hold box score period data for the box score table at the top
 * of the view.
 */

public class BoxScoreBoxPeriod extends TeamValue implements Serializable {

	public enum Column {
		ONE,
		TWO,
		THREE,
		FOUR,
		OT,
		TOTAL;
		
		public static Column fromString(String s)
		{
			// Any string other than "1" to "4" or "OT" maps to TOTAL, including "T" and the empty
			// string. s must not be null, since s.equals is called on it.
			return s.equals("1") ? ONE : s.equals("2") ? TWO : s.equals("3") ? THREE : s.equals("4") ? FOUR : s.equals("OT") ? OT : TOTAL;
		}
		
		public static String toString(Column c)
		{
			String s = "";
			
			switch(c)
			{
			case ONE: s = "1"; break;
			case TWO: s = "2"; break;
			case THREE: s = "3"; break;
			case FOUR: s = "4"; break;
			case OT: s = "OT"; break;
			// TOTAL displays as "T", and fromString maps "T" back to TOTAL, so the round trip
			// holds.
			case TOTAL: s = "T"; break;
			}
			
			return s;
		}
	};
	
	private static final long serialVersionUID = 1614607632630370598L;

	private static final String ATTR_COL = "Column";
	
	public Column column;
	
	public BoxScoreBoxPeriod(Node node) {
		super(node);
		
		this.column = Column.fromString(node.getAttributeWithName(ATTR_COL));
		// The display name comes from the parsed column and not from the raw attribute. For
		// example, "5" parses to TOTAL and displays as "T".
		this.name = Column.toString(column);
	}
}
