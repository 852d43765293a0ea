package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belravel.common.android.location.BetterGeoLocationManager.GeoFixRequest;

/**
 * Answers position fix requests: listens to the requested providers until a fix is accurate
 * enough for the use, or until TIMEOUT passes (then the best fix so far, else the last known
 * position, is given with reason TIMEOUT).
 */
public class GeoDispatcher
{
	/** What a fix is for, with the accuracy in metres that it needs. */
	public enum UseType
	{
		CHECKIN(200), RADIO(2000);

		final float accuracy;

		UseType(float accuracy)
		{
			this.accuracy = accuracy;
		}
	}

	static final long TIMEOUT = 30000;

	private static GeoDispatcher instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Call after BetterGeoLocationManager.init. */
	public static void init(Context context)
	{
		instance = new GeoDispatcher();
	}

	public static GeoDispatcher getInstance()
	{
		return instance;
	}

	public void requestFix(UseType use, BetterGeoLocationManager.GeoPositionFixClientListener listener, BetterGeoLocationManager.Provider provider)
	{
		GeoFixRequest request = new GeoFixRequest();
		request.use = use;
		request.listener = listener;
		request.provider = provider;
		requestFix(request);
	}

	public void requestFix(GeoFixRequest request)
	{
		new Fix(request);
	}

	/** Listens for one request, on the main thread. */
	private class Fix implements LocationListener, Runnable
	{
		private final GeoFixRequest request;
		private final long start = SystemClock.elapsedRealtime();
		private Location best;

		Fix(GeoFixRequest request)
		{
			this.request = request;
			LocationManager manager = BetterGeoLocationManager.manager;
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
			if (request.provider == BetterGeoLocationManager.Provider.NETWORK_AND_GPS)
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
			handler.postDelayed(this, TIMEOUT);
		}

		public void onLocationChanged(Location fix)
		{
			if (best == null || fix.getAccuracy() < best.getAccuracy())
				best = fix;
			if (fix.getAccuracy() <= request.use.accuracy)
				deliver(GeoFixRequest.AcceptanceReason.ACCURATE);
		}

		public void run()
		{
			deliver(GeoFixRequest.AcceptanceReason.TIMEOUT);
		}

		private void deliver(GeoFixRequest.AcceptanceReason reason)
		{
			BetterGeoLocationManager.manager.removeUpdates(this);
			handler.removeCallbacks(this);
			request.reason = reason;
			request.timeToFix = SystemClock.elapsedRealtime() - start;
			request.listener.onAcceptiblePositionFix(best != null ? best : BetterGeoLocationManager.getLastKnownLocation(), request);
		}
	}
}
