package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One XML element: its tag name, attributes, text and child elements in document order. Lookups
 * by name see direct children only; a missing child or attribute reads as null, or as the typed
 * default.
 */
public class Node {

	/** Tag name. */
	public String name;
	/** Text of the element ("" for an empty parsed element, null when never set). */
	public String text;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final ArrayList<Node> children = new ArrayList<Node>();

	/** An empty node, with no name and no children. */
	public Node() {
	}

	public Node(String name) {
		this.name = name;
	}

	public Node(String name, String text) {
		this.name = name;
		this.text = text;
	}

	void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void addChild(Node child) {
		children.add(child);
	}

	/** First direct child with that tag, or null. */
	public Node getChildWithName(String name) {
		for (Node child : children) {
			if (name.equals(child.name)) return child;
		}
		return null;
	}

	/** Direct children with that tag in document order; empty, never null. */
	public ArrayList<Node> getChildrenWithName(String name) {
		ArrayList<Node> list = new ArrayList<Node>();
		for (Node child : children) {
			if (name.equals(child.name)) list.add(child);
		}
		return list;
	}

	public int countChildrenWithName(String name) {
		return getChildrenWithName(name).size();
	}

	public boolean hasChildWithName(String name) {
		return getChildWithName(name) != null;
	}

	/** Text of the first direct child with that tag, or null when there is none. */
	public String getTextForChild(String name) {
		Node child = getChildWithName(name);
		return child == null ? null : child.text;
	}

	/** The child's text as a boolean; false when the child is absent. */
	public boolean getBooleanChildWithName(String name) {
		return Boolean.parseBoolean(getTextForChild(name));
	}

	/** The child's text as a long; the default when the child is absent. */
	public long getLongChildWithName(String name, long defaultValue) {
		String value = getTextForChild(name);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}

	/** The attribute's value, or null when absent. */
	public String getAttributeWithName(String name) {
		return attributes.get(name);
	}

	/** The attribute as a boolean; false when absent. */
	public boolean getBooleanAttributeWithName(String name) {
		return Boolean.parseBoolean(getAttributeWithName(name));
	}

	/** The attribute as an int; the default when absent. */
	public int getIntAttributeWithName(String name, int defaultValue) {
		String value = getAttributeWithName(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	/** The attribute as a float; 0 when absent. */
	public float getFloatAttributeWithName(String name) {
		String value = getAttributeWithName(name);
		return value == null ? 0 : Float.parseFloat(value.trim());
	}

	/** This element and its children as XML text, without an XML declaration. */
	public String toNetworkString() {
		StringBuilder out = new StringBuilder();
		write(out);
		return out.toString();
	}

	private void write(StringBuilder out) {
		out.append('<').append(name);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			out.append(' ').append(attribute.getKey()).append("=\"");
			escape(out, attribute.getValue());
			out.append('"');
		}
		out.append('>');
		if (text != null) escape(out, text);
		for (Node child : children) child.write(out);
		out.append("</").append(name).append('>');
	}

	private static void escape(StringBuilder out, String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
	}
}
