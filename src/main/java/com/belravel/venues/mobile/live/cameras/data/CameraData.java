/*
 * A list of camera angles built from each Camera child of an XML node, plus the text to show when
 * no cameras are available.
 */
package com.belravel.venues.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraData extends ArrayList<CameraAngle> implements Serializable {
	private static final long serialVersionUID = -8600134569601955172L;

	
	private static final String NODE_ANGLE = "Camera";
	
	
	// "unavailable" text to display when no cameras are available
	public String unavailable_text;

	
	public CameraData(Node node)
	{
		// The capacity is sized to the number of Camera children, so the loop below fills the list
		// without it growing.
		super(node.countChildrenWithName(NODE_ANGLE));

		// populate the list
		for (Node angleNode : node.getChildrenWithName(NODE_ANGLE))
			super.add(new CameraAngle(angleNode));
		
		unavailable_text = node.getTextForChild("Unavailable");
	}
}
