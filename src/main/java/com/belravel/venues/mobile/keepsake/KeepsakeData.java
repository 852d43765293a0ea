/*
 * Collects one Keepsake per child node named Keepsake, in the order getChildrenWithName returns
 * them; with no such children the list stays empty.
 */
package com.belravel.venues.mobile.keepsake;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class KeepsakeData implements Serializable {

	private static final long serialVersionUID = -3964007831264338087L;
	
	public ArrayList<Keepsake> keepsakes = new ArrayList<Keepsake>();
	
	public KeepsakeData(Node node) {
		for (Node keep : node.getChildrenWithName("Keepsake")) {
			keepsakes.add(new Keepsake(keep));
		}
	}
}
