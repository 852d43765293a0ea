package com.belravel.common.android.util;

import java.io.Serializable;

import com.belravel.common.android.xml.Node;

/**
 * A labelled value, read from the Name and Value attributes.
 */
public class NamedValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String value;

	public NamedValue(Node node) {
		name = node.getAttributeWithName("Name");
		value = node.getAttributeWithName("Value");
	}
}
