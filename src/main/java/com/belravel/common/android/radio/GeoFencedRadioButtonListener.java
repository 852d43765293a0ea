/*
 * Keeps a playing stream's listener aware of whether the device is inside the market. radioStarted
 * schedules a check on the main thread; the check asks GeoDispatcher for a network fix, and the
 * monitor handles that fix. The monitor records the position, decides inside or outside from
 * BaseConfig.marketMode, schedules the next check and reports only a change of side. radioStopped
 * cancels the pending check, and the playing flag makes any late fix a no-op.
 */
package com.belravel.common.android.radio;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.view.View;

import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * The listener of a fenced stream. While the stream plays, the position is checked every
 * CHECK_PERIOD; when the device leaves the market (BaseConfig.marketMode) onLeavingRadius is
 * called, and onEnteringRadius when it comes back.
 */
public abstract class GeoFencedRadioButtonListener<P extends Activity & RadioButtonParent> extends RadioButtonListener<P>
		implements BetterGeoLocationManager.GeoPositionFixClientListener
{
	/**
	 * 5 * 60 * 1000 = 300000 ms, so the position is checked every five minutes.
	 */
	static final long CHECK_PERIOD = 5 * 60 * 1000;

	/**
	 * Bound to the main looper, so the check and the callbacks fired from it run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean playing;
	/**
	 * Starts as inside, so the first fix raises a callback only if it lands outside the market.
	 */
	private boolean inside = true;

	private final Runnable check = new Runnable()
	{
		public void run()
		{
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.RADIO, monitor, BetterGeoLocationManager.Provider.NETWORK);
		}
	};

	private final BetterGeoLocationManager.GeoPositionFixClientListener monitor = new BetterGeoLocationManager.GeoPositionFixClientListener()
	{
		public void onAcceptiblePositionFix(Location fix, BetterGeoLocationManager.GeoFixRequest request)
		{
			// A fix that arrives after radioStopped is dropped without scheduling another check,
			// which ends the loop.
			if (!playing)
				return;
			BaseConfig.updateBestLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
			boolean now = BaseConfig.marketMode() != BaseConfig.MarketMode.OUT_OF_MARKET;
			// The next check is posted only here, so checks continue only while fixes keep being
			// accepted.
			handler.postDelayed(check, CHECK_PERIOD);
			// Only a change is reported: two fixes in a row outside the market call
			// onLeavingRadius once.
			if (now != inside)
			{
				inside = now;
				if (now)
					onEnteringRadius();
				else
					onLeavingRadius();
			}
		}
	};

	public GeoFencedRadioButtonListener(P parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream stream)
	{
		super(parent, button, play, stop, buffer, stream);
	}

	/** The device is outside the market when the stream is asked for. */
	public abstract void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest request);

	public abstract void onEnteringRadius();

	public abstract void onLeavingRadius();

	@Override
	void radioStarted()
	{
		playing = true;
		inside = true;
		// The first check runs five minutes after the start; the parent is told afterwards by
		// super.
		handler.postDelayed(check, CHECK_PERIOD);
		super.radioStarted();
	}

	@Override
	void radioStopped()
	{
		playing = false;
		// Drops a pending check; a fix that was already requested is still ignored through the
		// playing flag.
		handler.removeCallbacks(check);
		super.radioStopped();
	}
}
