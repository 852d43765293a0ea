/*
 * Builds one camera angle from an XML node. The id and title come from the node's attributes, and
 * the thumbnail and stream URLs come from the text of its child elements. It is Serializable so it
 * can travel inside a CameraData list.
 */
package com.belravel.venues.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CameraAngle implements Serializable {
	private static final long serialVersionUID = 6094092638829985971L;
	
	// node
	private static final String NODE_THUMB          = "ThumbUrl";
	private static final String NODE_URL            = "Url";
	
	// attributes
	private static final String ATTR_ID             = "Id";
	private static final String ATTR_TITLE          = "Title";
	
	// This camera's data
	public String id;
	public String title;
	public String thumbUrl;
	public String url;
	
	public CameraAngle(Node node) { 
		
		// IDs 
		this.id    = node.getAttributeWithName(ATTR_ID);		
		this.title = node.getAttributeWithName(ATTR_TITLE);
		
		// Media
		this.thumbUrl      = node.getTextForChild(NODE_THUMB);
		this.url = node.getTextForChild(NODE_URL);		
	}
}
