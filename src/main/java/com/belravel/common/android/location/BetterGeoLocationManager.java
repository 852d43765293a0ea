package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position, read through Android's LocationManager, and the types of a position fix
 * request (see {@link GeoDispatcher}).
 */
public class BetterGeoLocationManager
{
	/** The providers a fix may come from. */
	public enum Provider { NETWORK, NETWORK_AND_GPS }

	/** Receives the fix that answers a request, on the main thread. */
	public interface GeoPositionFixClientListener
	{
		void onAcceptiblePositionFix(Location fix, GeoFixRequest request);
	}

	/** One request for a position fix; it may be handed to GeoDispatcher again. */
	public static class GeoFixRequest
	{
		/** Why the fix was accepted: accurate enough, or the best one when time ran out. */
		public enum AcceptanceReason { ACCURATE, TIMEOUT }

		public AcceptanceReason reason;
		public GeoPositionFixClientListener listener;
		public Provider provider;
		/** Milliseconds from the request to the fix. */
		public long timeToFix;
		GeoDispatcher.UseType use;
	}

	static LocationManager manager;

	public static void init(Context context)
	{
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The most accurate position the providers last knew; an empty one (0, 0) when none knows any. */
	public static Location getLastKnownLocation()
	{
		Location best = new Location(LocationManager.PASSIVE_PROVIDER);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER })
		{
			Location known = manager.getLastKnownLocation(provider);
			if (known != null && (!best.hasAccuracy() || known.getAccuracy() < best.getAccuracy()))
				best = known;
		}
		return best;
	}
}
