/*
 * Reads a labelled x-range from the Start and End attributes; the code does not check that start
 * is at most end.
 */
package com.belravel.venues.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

public class Section {

	public String label;
	public double start;
	public double end;
	
	public Section(Node node) {
		this.label = node.getAttributeWithName("Label");
		this.start = Double.parseDouble(node.getAttributeWithName("Start"));
		this.end = Double.parseDouble(node.getAttributeWithName("End"));
	}
	
}
