package com.belravel.venues.mobile.twitter.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One Tweet per "Tweet" child, in feed order.
 */
public class TwitterData extends ArrayList<Tweet> {

	private static final long serialVersionUID = -2760305271958839409L;

	public TwitterData(Node node) {
		for (Node n : node.getChildrenWithName("Tweet"))
			super.add(new Tweet(n));
	}
}
