/*
 * Holds the period-by-period score table shown at the top of the box score. It reads its state,
 * the overtime flag and one period per ScorePeriod child from the score node. The team labels,
 * replay info and BoxState come from the caller.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold box score data parsed from a boxscore node.
 */

public class BoxScoreBoxData implements Serializable {
	private static final long serialVersionUID = 4851125019283494177L;
	private static final String ATTR_STATE = "State";
    private static final String ATTR_OT = "HasOT";

    private static final String NODE_PER = "ScorePeriod";
	
	public String homeTeam;
	public String awayTeam;
    public boolean hasReplays;
    public int numReplays;
    public BoxScoreData.BoxState box_state;

	public Map<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods;
	public String state;
	public boolean hasOT;

    public BoxScoreBoxData(Node node, String homeTeam, String awayTeam, boolean hasReplays, int numReplays, BoxScoreData.BoxState bs)
    {
        this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
        this.hasReplays = hasReplays;
        this.numReplays = numReplays;
        this.box_state = bs;

		state = node.getAttributeWithName(ATTR_STATE);
		
		hasOT = node.getBooleanAttributeWithName(ATTR_OT);
		
		periods = new HashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod>();
		
		// The map is keyed by column, so a repeated column replaces the earlier period. Because
		// unknown column labels become TOTAL, they also overwrite the total entry.
		for(Node periodNode: node.getChildrenWithName(NODE_PER))
		{
			BoxScoreBoxPeriod period = new BoxScoreBoxPeriod(periodNode);
			periods.put(period.column, period);
		}
    }

	public BoxScoreBoxData(Node node, String homeTeam, String awayTeam, BoxScoreData.BoxState bs)
	{
        // Uses no replays and a replay count of zero.
        this(node, homeTeam, awayTeam, false, 0, bs);
	}
}
