package com.belravel.common.android.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Xml;

import com.belravel.common.android.util.DLog;

/**
 * Reads XML into a tree of {@link Node}s and returns its root element. Malformed XML raises an
 * IllegalArgumentException; a raw resource that is not there raises Resources.NotFoundException.
 */
public class NodeFactory {

	/** Log each parsed document. */
	public static boolean PRINT_XML;

	/** Root of a raw XML resource; null for resource id 0 (a name that was not found). */
	public static Node nodeFromRawXmlResource(Context context, int rawId) {
		if (rawId == 0) return null;
		return nodeFromStream(context.getResources().openRawResource(rawId));
	}

	/** Root of the XML at an android.resource:// URI. */
	public static Node nodeFromRawXmlUri(Context context, String uri) {
		try {
			return nodeFromStream(context.getContentResolver().openInputStream(Uri.parse(uri)));
		} catch (IOException e) {
			throw new Resources.NotFoundException(uri);
		}
	}

	/** Root of XML bytes; zero bytes after the document (an unfilled buffer) are ignored. */
	public static Node nodeFromBytes(byte[] bytes) {
		int length = bytes.length;
		while (length > 0 && bytes[length - 1] == 0) length--;
		return nodeFromStream(new ByteArrayInputStream(bytes, 0, length));
	}

	private static Node nodeFromStream(InputStream in) {
		try (InputStream input = in) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, null);
			Node root = null;
			ArrayList<Node> open = new ArrayList<Node>();
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					Node node = new Node(parser.getName(), "");
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					if (open.isEmpty()) root = node;
					else open.get(open.size() - 1).addChild(node);
					open.add(node);
				} else if (event == XmlPullParser.TEXT) {
					open.get(open.size() - 1).text += parser.getText();
				} else if (event == XmlPullParser.END_TAG) {
					open.remove(open.size() - 1);
				}
			}
			if (PRINT_XML) DLog.v(root.toNetworkString());
			return root;
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
