/*
 * Holds one keepsake read from an XML node, its Id attribute and PreviewUrl child text,
 * serializable for passing between screens.
 */
package com.belravel.venues.mobile.keepsake;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Keepsake implements Serializable {

	private static final long serialVersionUID = -1450535762833403519L;
	
	String id;
	String preview_url;
	
	public Keepsake(Node n) {
		this.id = n.getAttributeWithName("Id");
		this.preview_url = n.getTextForChild("PreviewUrl");
	}
}
