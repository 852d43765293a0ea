/*
 * Parses a whole box score packet into public fields that the activity reads when building rows:
 * the two teams, the box state, preview details, the top score table, the stat sections and the
 * scoring and penalty periods. The constructor's order matters, because the score table takes the
 * team mascots and box_state, so both must be set before it is built. Stat sections and periods
 * keep the order of their nodes in the packet.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

import java.util.ArrayList;

/**
 * Class to contain box score data parsed from the XML packet.
 */

public class BoxScoreData extends GameStatsData {
	
	private static final long serialVersionUID = -4721337836768728667L;

	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_STATE = "State";
	private static final String NODE_PREVIEW = "Preview";
	private static final String NODE_SCORE = "Score";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_STAT = "Stat";
	private static final String NODE_SCORES = "Scoring";
	private static final String NODE_SCORE_PER = "ScoringPeriod";
	
	public BoxScoreTeam homeTeam;
	public BoxScoreTeam awayTeam;
	public BoxState box_state;
	
	public Preview preview;
	
	public BoxScoreBoxData boxData;
	
	public ArrayList<ArrayList<TeamValue>> statsSections;
	public ArrayList<BoxScoreScoringPeriod> scoringPeriods;
    public ArrayList<BoxScoreScoringPeriod> penaltyPeriods;
	
	public BoxScoreData(Node node, String id)
	{
		super(id);
		
		//team data
		homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
		awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));

        // A missing State child defaults to CURRENT. Any text other than an exact "P" also gives
        // CURRENT.
        if(node.hasChildWithName(NODE_STATE))
            box_state = BoxState.fromString(node.getTextForChild(NODE_STATE));
        else
            box_state = BoxState.CURRENT;
		
		//preview data
		preview = new Preview(node.getChildWithName(NODE_PREVIEW));
		
		//score data
		Node score_node = node.getChildWithName(NODE_SCORE);
        // Labels the top table with each team's mascot (the "Name" attribute), while the list
        // headers use full_name.
        boxData = new BoxScoreBoxData(score_node, homeTeam.mascot, awayTeam.mascot, box_state);
		
		statsSections = new ArrayList<ArrayList<TeamValue>>();
		
		//stats data
		ArrayList<Node> stats_nodes = node.getChildrenWithName(NODE_STATS);
		
		// Builds one inner list per Stats node, holding one TeamValue per Stat child. Each inner
		// list becomes one separated section on screen.
		for(Node stats_node: stats_nodes)
		{
			ArrayList<TeamValue> stats = new ArrayList<TeamValue>();
			
			for(Node stat_node: stats_node.getChildrenWithName(NODE_STAT))
			{
				stats.add(new TeamValue(stat_node));
			}
			
			statsSections.add(stats);
		}

        //penalties use the same period type as scoring
        Node penalty_section_node = node.getChildWithName("Penalties");
        penaltyPeriods = new ArrayList<BoxScoreScoringPeriod>();

        // Penalty periods reuse the scoring-period class, so each one also collects any
        // ScoringPlay children it has.
        for(Node penalty_node: penalty_section_node.getChildrenWithName("PenaltyPeriod"))
        {
            penaltyPeriods.add(new BoxScoreScoringPeriod(penalty_node));
        }

        //scoring data
        Node score_section_node = node.getChildWithName(NODE_SCORES);
		scoringPeriods = new ArrayList<BoxScoreScoringPeriod>();

		for(Node scoring_node: score_section_node.getChildrenWithName(NODE_SCORE_PER))
		{
			scoringPeriods.add(new BoxScoreScoringPeriod(scoring_node));
		}
	}

    public enum BoxState{
        PREVIEW,
        CURRENT;

        public static BoxState fromString(String s) {
            // The match is exact and case-sensitive: "p" gives CURRENT. s must not be null.
            return (s.equals("P") ? PREVIEW : CURRENT);
        }
    }
}
