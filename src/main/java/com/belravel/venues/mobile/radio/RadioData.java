/*
 * Builds an ordered list of Stream objects, one for each child named Stream of the given node, in
 * the order getChildrenWithName returns them.
 */
package com.belravel.venues.mobile.radio;

import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RadioData extends ArrayList<Stream> {

	private static final long serialVersionUID = -1790602697478758550L;
	
	public RadioData(Node node) {
		ArrayList<Node> stream_nodes = node.getChildrenWithName("Stream");
		for(Node n : stream_nodes)
		{
			super.add(new Stream(n));
		}
	}

}
