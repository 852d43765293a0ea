package com.belravel.common.android.util;

import java.io.Serializable;

import com.belravel.common.android.xml.Node;

/**
 * A stat with two values per team, read from the Name, Home1, Home2, Away1 and Away2 attributes.
 */
public class TeamTwoValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String home1;
	public String home2;
	public String away1;
	public String away2;

	public TeamTwoValue(Node node) {
		name = node.getAttributeWithName("Name");
		home1 = node.getAttributeWithName("Home1");
		home2 = node.getAttributeWithName("Home2");
		away1 = node.getAttributeWithName("Away1");
		away2 = node.getAttributeWithName("Away2");
	}
}
