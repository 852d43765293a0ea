package com.belravel.common.android.ads;

import android.content.Context;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Plain stand-in for the ad service (an outside service): it serves no ads of its own and shows
 * only the Ad texts that the raw ads config names, in order.
 */
public class AdService {

	/** True: the first ad always stays; false: the ads take turns. */
	public static boolean STATIC_ADS;
	/** An ad is due on every FREQUENCY_FACTOR-th request. */
	public static int FREQUENCY_FACTOR = 1;

	private static final ArrayList<String> ads = new ArrayList<String>();
	private static int requests;

	/** Reads the Ad elements of the raw config. */
	public static void loadService(Context context, int rawConfigId) {
		Node node = NodeFactory.nodeFromRawXmlResource(context, rawConfigId);
		ads.clear();
		for (Node ad : node.getChildrenWithName("Ad"))
			ads.add(ad.text);
	}

	/** Text of the ad to show now, or null when none is due or the config names none. */
	public static synchronized String nextAd() {
		int n = requests++;
		if (ads.isEmpty() || n % FREQUENCY_FACTOR != 0) return null;
		return ads.get(STATIC_ADS ? 0 : n / FREQUENCY_FACTOR % ads.size());
	}
}
