/*
 * One entry in the standings list. Each constructor fills one of conf, div or standing and sets
 * the matching type, and the no-argument constructor makes a data-less divider. The adapter
 * switches on type and reads only the matching field.
 */
package com.belravel.venues.mobile.standings.list;

import com.belravel.venues.mobile.standings.data.Conference;
import com.belravel.venues.mobile.standings.data.Division;
import com.belravel.venues.mobile.standings.data.Standing;

public class StandingRow {

	public Type type;
	public Conference conf;
	public Division div;
	public Standing standing;

	public enum Type {HEADER_CONF, HEADER_DIV, DIVIDER, STANDING};

	public StandingRow(Standing standing){
		this.standing = standing;
		type = Type.STANDING;
	}
	
	public StandingRow(Conference c){
		conf = c;
		type = Type.HEADER_CONF;
	}
	
	public StandingRow(Division d){
		div = d;
		type = Type.HEADER_DIV;
	}
	
	public StandingRow() {
		type = Type.DIVIDER;
	}
	
}
