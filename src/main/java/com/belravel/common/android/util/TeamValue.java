package com.belravel.common.android.util;

import java.io.Serializable;

import com.belravel.common.android.xml.Node;

/**
 * A stat with a home and an away value, read from the Name, Home and Away attributes.
 */
public class TeamValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String home;
	public String away;

	public TeamValue(Node node) {
		name = node.getAttributeWithName("Name");
		home = node.getAttributeWithName("Home");
		away = node.getAttributeWithName("Away");
	}
}
