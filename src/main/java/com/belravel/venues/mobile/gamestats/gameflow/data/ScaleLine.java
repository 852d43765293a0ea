/*
 * Reads a labelled horizontal chart line whose y is parsed from the Y attribute.
 */
package com.belravel.venues.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

public class ScaleLine {

	public String label;
	public double y;
	
	public ScaleLine(Node node) {
		this.label = node.getAttributeWithName("Label");
		this.y = Double.parseDouble(node.getAttributeWithName("Y"));
	}
	
}
