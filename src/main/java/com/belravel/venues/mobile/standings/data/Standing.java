/*
 * Holds one team row read from a Standing node's attributes: team name, clinch marker, conference
 * rank and whether it is the default team.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

public class Standing extends StatsGroups {

	private static final long serialVersionUID = 8253238418579753000L;
	
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_CLINCH = "Clinch";
	private static final String ATTR_CONF_RANK = "ConfRank";
	private static final String ATTR_DEFAULT = "DefaultTeam";
	
	public String team;
	public String clinch;
	public int conf_rank;
	public boolean is_client_team;
	
	
	public Standing (Node n) {
		
		super(n);
		
		this.team = n.getAttributeWithName(ATTR_TEAM);
		this.clinch = n.getAttributeWithName(ATTR_CLINCH);
		// ConfRank must be an integer; a missing or non-numeric value throws
		// NumberFormatException, which propagates out of the Division, Conference and
		// StandingsData constructors.
		this.conf_rank = Integer.parseInt(n.getAttributeWithName(ATTR_CONF_RANK));
		this.is_client_team = n.getBooleanAttributeWithName(ATTR_DEFAULT);
		
	}
	
		
}
