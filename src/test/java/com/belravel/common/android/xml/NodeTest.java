/*
 * Checks Node lookups and NodeFactory parsing. Lookups of absent children or attributes give null,
 * false, or the default passed in, while an empty element gives "". A byte buffer padded with
 * zeros after the XML still parses. toNetworkString has no XML declaration, so two copies spliced
 * inside another element parse back with their escaped text intact. Raw XML loaded by resource id
 * and by android.resource URI gives the same tree.
 */
package com.belravel.common.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NodeTest {

	private static Node parse(String xml) {
		return NodeFactory.nodeFromBytes(xml.getBytes());
	}

	@Test
	public void missingChildrenAndAttributesReadAsNullOrDefaults() {
		Node root = parse("<Root A=\"x\" N=\"7\" F=\"1.5\" B=\"true\"><Item>one</Item><Empty/>"
				+ "<Group><Item>nested</Item></Group><Item>two</Item><Flag>true</Flag><Update>42</Update></Root>");
		// Only direct children count. The Item inside Group is skipped, which makes two.
		assertEquals(2, root.getChildrenWithName("Item").size());
		assertEquals("two", root.getChildrenWithName("Item").get(1).text);
		// getTextForChild returns the first match, "one", not the later "two".
		assertEquals("one", root.getTextForChild("Item"));
		assertEquals(0, root.countChildrenWithName("Missing"));
		assertTrue(root.getChildrenWithName("Missing").isEmpty());
		assertNull(root.getChildWithName("Missing"));
		assertNull(root.getTextForChild("Missing"));
		// An empty element reads as "", unlike an absent one, which reads as null.
		assertEquals("", root.getTextForChild("Empty"));
		assertTrue(root.hasChildWithName("Empty"));
		assertNull(root.getAttributeWithName("Missing"));
		assertEquals(7, root.getIntAttributeWithName("N", 1));
		// The given default, 1, is returned only when the attribute is absent.
		assertEquals(1, root.getIntAttributeWithName("Missing", 1));
		assertEquals(1.5f, root.getFloatAttributeWithName("F"), 0);
		assertTrue(root.getBooleanAttributeWithName("B"));
		assertFalse(root.getBooleanAttributeWithName("Missing"));
		assertTrue(root.getBooleanChildWithName("Flag"));
		assertFalse(root.getBooleanChildWithName("Missing"));
		assertEquals(42, root.getLongChildWithName("Update", 0));
		assertEquals(0, root.getLongChildWithName("Missing", 0));
	}

	@Test
	public void bytesWithTrailingZerosParse() {
		// The XML sits at the start of a 10000-byte buffer and the rest stays zero, like a read
		// into a fixed-size buffer.
		byte[] buffer = new byte[10000];
		byte[] xml = "<?xml version=\"1.0\"?><Player><Name>Smith</Name></Player>".getBytes();
		System.arraycopy(xml, 0, buffer, 0, xml.length);
		assertEquals("Smith", NodeFactory.nodeFromBytes(buffer).getTextForChild("Name"));
	}

	@Test
	public void networkStringHasNoDeclarationAndSplicesBackIn() {
		Node checkin = new Node("VenueCheckin");
		// The text contains <, & and quotes, so it reads back unchanged only if toNetworkString
		// escapes it.
		checkin.addChild(new Node("Comment", "a < b & \"c\""));
		// A child built with null text reads back as "" once serialized and parsed.
		checkin.addChild(new Node("Date", null));
		String xml = checkin.toNetworkString();
		// Starting with the root tag, with no XML declaration, is what lets two copies be
		// concatenated inside the VenueCheckins element.
		assertTrue(xml.startsWith("<VenueCheckin>"));
		Node list = parse("<VenueCheckins>" + xml + xml + "</VenueCheckins>");
		Node back = list.getChildrenWithName("VenueCheckin").get(1);
		assertEquals("a < b & \"c\"", back.getTextForChild("Comment"));
		assertEquals("", back.getTextForChild("Date"));
	}

	@Test
	public void rawResourcesByIdAndUri() {
		Context context = RuntimeEnvironment.getApplication();
		// Resource id 0 gives null instead of throwing.
		assertNull(NodeFactory.nodeFromRawXmlResource(context, 0));
		try {
			// An id changed from ads_config's to one with no resource must throw
			// NotFoundException, not return null.
			NodeFactory.nodeFromRawXmlResource(context, R.raw.ads_config | 0xffff);
			throw new AssertionError("no exception for a missing resource");
		} catch (Resources.NotFoundException expected) {
		}
		// The URI names the same raw resource by package, type and name.
		String uri = "android.resource://" + context.getPackageName() + "/raw/ads_config";
		// The two trees are compared through their network strings.
		assertEquals(NodeFactory.nodeFromRawXmlResource(context, R.raw.ads_config).toNetworkString(),
				NodeFactory.nodeFromRawXmlUri(context, uri).toNetworkString());
	}
}
