package com.belravel.common.android.util;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Demo expiry check: asks the time fuse server whether the demo with this id is still
 * authorized. Only an answer of 200 with the body "true" authorizes; anything else refuses.
 */
public class TimeFuse {

	/** Told the result of the check. */
	public interface TimeFuseListener {
		void onFuseStatusUpdated(boolean authorized);
	}

	public static String id;
	public static String time_fuse_url;

	/** Runs the check on its own thread; a context that is a TimeFuseListener gets the result. */
	public static void initializeTimeFuse(final Context context) {
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				Connection c = ConnectionFactory.getConnection(time_fuse_url, ConnectionFactory.RequestMethod.GET, null, null, params, false);
				boolean authorized = c.code == 200 && c.data != null && new String(c.data).trim().equals("true");
				DLog.v("Time fuse authorized: " + authorized);
				if (context instanceof TimeFuseListener)
					((TimeFuseListener) context).onFuseStatusUpdated(authorized);
			}
		}.start();
	}
}
