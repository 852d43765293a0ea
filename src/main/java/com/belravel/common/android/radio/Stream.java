package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One radio stream of the radio feed:
 * {@code <Stream Id="" Type="ALWAYS|GAME" Enabled="" Fenced="" Radius="metres"><Label/><Url/></Stream>}.
 * A fenced stream plays only in the market around the arena.
 */
public class Stream implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** ALWAYS: a station that always broadcasts; GAME: the game broadcast. */
	public enum Type { ALWAYS, GAME }

	public String id;
	public String label;
	public String url;
	public boolean is_enabled;
	public boolean is_fenced;
	public int radius;
	public Type type;

	public Stream(Node node)
	{
		id = node.getAttributeWithName("Id");
		type = "GAME".equals(node.getAttributeWithName("Type")) ? Type.GAME : Type.ALWAYS;
		is_enabled = node.getBooleanAttributeWithName("Enabled");
		is_fenced = node.getBooleanAttributeWithName("Fenced");
		radius = node.getIntAttributeWithName("Radius", 0);
		label = node.getTextForChild("Label");
		url = node.getTextForChild("Url");
	}
}
