package com.belravel.common.android.loading;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * A screen that shows a feed. The template methods run in this order:
 * <ol>
 * <li>onCreate: {@link #populateTitlebar()} and {@link #populateViews()} (see YinzMenuActivity),
 * then the first load when {@link #loadRequired()}, else only {@link #populate()}.</li>
 * <li>A load reads {@link #getLoadingUrl()}, or in canned mode the raw resource
 * {@link #getCannedLoadingId()}, off the UI thread, hands the parsed root to
 * {@link #loadWithNode(Node)} there, then calls {@link #populate()} on the UI thread. A failed load
 * shows an error popup instead, and populate is not called.</li>
 * <li>Refreshes load and populate again, whatever loadRequired says: the refresh button
 * ({@link #usesRefreshButton()}), every AutoupdateManager.AUTOUPDATE_PERIOD while the screen shows
 * ({@link #shouldAutoupdate()}), and each return to the screen ({@link #shouldRefreshOnResume()}).</li>
 * </ol>
 * populate always runs after onCreate has returned.
 */
public abstract class LoadingActivity extends YinzMenuActivity
{
	/** The loads of one feed: loadCallback runs off the UI thread, then populateCallback on it. */
	public interface LoadFunctionWrapper
	{
		void loadCallback(Node node);

		void populateCallback();
	}

	public static int RESOURCE_ID_REFRESH_ICON, RESOURCE_ID_REFRESH_ICON_DARK, RESOURCE_ID_REFRESH_ICON_LIGHT;
	public static int RESOURCE_ID_AUTOREFRESH_ICON, RESOURCE_ID_AUTOREFRESH_ICON_DARK, RESOURCE_ID_AUTOREFRESH_ICON_LIGHT;
	/** Turns the autorefresh icon once at each automatic refresh. */
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION;
	/** With ServerGeoReporting debug, the venue centre comes from config.xml. */
	public static boolean DEBUG_4G;
	public static double IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG;

	private static boolean venueCheck4G;

	/** The refresh button, once populateTitlebar has run with usesRefreshButton true. */
	protected View refreshButton;

	private boolean resumed;

	private final LoadFunctionWrapper page = new LoadFunctionWrapper()
	{
		public void loadCallback(Node node)
		{
			loadWithNode(node);
		}

		public void populateCallback()
		{
			populate();
		}
	};

	private final Runnable autoupdate = new Runnable()
	{
		public void run()
		{
			if (refreshButton != null)
				refreshButton.startAnimation(AnimationUtils.loadAnimation(LoadingActivity.this, RESOURCE_ID_AUTOREFRESH_ANIMATION));
			refresh(false);
			mainHandler.postDelayed(this, AutoupdateManager.AUTOUPDATE_PERIOD);
		}
	};

	private final BetterGeoLocationManager.GeoPositionFixClientListener fixListener = new BetterGeoLocationManager.GeoPositionFixClientListener()
	{
		public void onAcceptiblePositionFix(Location fix, BetterGeoLocationManager.GeoFixRequest request)
		{
			BaseConfig.updateBestLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
		}
	};

	/** With the 4G venue check on, every load also asks for a position fix, so inVenue stays current. */
	public static void set4GVenueCheckMode(boolean venue)
	{
		venueCheck4G = venue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (loadRequired())
			refresh(true);
		else
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					hideSplash();
					populate();
				}
			});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (resumed && shouldRefreshOnResume())
			refresh(true);
		resumed = true;
		if (shouldAutoupdate() && AutoupdateManager.AUTOUPDATE_PERIOD > 0)
			mainHandler.postDelayed(autoupdate, AutoupdateManager.AUTOUPDATE_PERIOD);
	}

	@Override
	protected void onPause()
	{
		mainHandler.removeCallbacks(autoupdate);
		super.onPause();
	}

	/** Adds the refresh button on the right when usesRefreshButton. */
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		if (usesRefreshButton())
		{
			boolean dark = ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID);
			int icon = shouldAutoupdate() && AutoupdateManager.AUTOUPDATE_PERIOD > 0
					? (dark ? RESOURCE_ID_AUTOREFRESH_ICON_DARK : RESOURCE_ID_AUTOREFRESH_ICON_LIGHT)
					: (dark ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT);
			refreshButton = titlebar.setRightIconButton(icon, this, BaseConfig.RESOURCE_VERSION);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == refreshButton)
			refresh(true);
		super.onClick(v);
	}

	/** R.string id of the feed's path on the server. */
	protected abstract int getLoadingPath();

	/** Parses the feed; runs off the UI thread. */
	protected abstract void loadWithNode(Node node);

	/** Shows the parsed feed; runs on the UI thread. */
	protected abstract void populate();

	/** Appended to the path, e.g. a game or article id. */
	protected String getLoadingId()
	{
		return "";
	}

	/** R.raw id of the feed in canned mode. */
	protected int getCannedLoadingId()
	{
		return 0;
	}

	protected String getLoadingUrl()
	{
		return BaseConfig.BASE_URL + getString(getLoadingPath()) + getLoadingId();
	}

	/** False when the screen already holds its data, e.g. restored; only the first load asks. */
	protected boolean loadRequired()
	{
		return true;
	}

	protected boolean usesRefreshButton()
	{
		return false;
	}

	public boolean shouldAutoupdate()
	{
		return false;
	}

	protected boolean shouldRefreshOnResume()
	{
		return true;
	}

	/** True to ask for a position fix with each load. */
	protected boolean requestPositionFixWithLoad()
	{
		return false;
	}

	/**
	 * The app's web screen and its extra keys, for a screen that opens links in it. The base opens
	 * none itself; by default there is no web screen.
	 */
	protected Intent getIntentForWebActivity()
	{
		return null;
	}

	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return null;
	}

	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return null;
	}

	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return null;
	}

	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return null;
	}

	/** Loads the feed again and populates; the spinner shows when showSpinner is true. */
	protected void refresh(boolean showSpinner)
	{
		load(BaseConfig.CANNED ? null : getLoadingUrl(), BaseConfig.CANNED ? getCannedLoadingId() : 0, page,
				showSpinner, usesSimpleAnalytics(), true);
	}

	/**
	 * Loads another feed for the screen: the path's R.string id, or in canned mode an R.raw id.
	 * The flags show the spinner, record a page load and pop up an error on failure.
	 */
	protected void loadWithPath(int path, LoadFunctionWrapper wrapper, boolean showSpinner, boolean usesAnalytics, boolean popupError)
	{
		load(BaseConfig.CANNED ? null : BaseConfig.BASE_URL + getString(path), path, wrapper, showSpinner, usesAnalytics, popupError);
	}

	/** The spinner shown while a position fix is awaited; callable from any thread. */
	protected void postShowGeoFixingSpinner()
	{
		postShowSpinner();
	}

	protected void postHideGeoFixingSpinner()
	{
		postHideSpinner();
	}

	// Reads the url, or the raw resource when url is null.
	private void load(final String url, final int rawId, final LoadFunctionWrapper wrapper, final boolean showSpinner,
			boolean usesAnalytics, final boolean popupError)
	{
		if (showSpinner)
			postShowSpinner();
		final String key = usesAnalytics ? AnalyticsManager.startPageLoad(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsTeamId()) : null;
		if (usesAnalytics)
			analyticsKeyPageLoad = key;
		if (venueCheck4G || requestPositionFixWithLoad())
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.CHECKIN, fixListener, BetterGeoLocationManager.Provider.NETWORK);
		new Thread()
		{
			public void run()
			{
				final Connection connection = url == null ? ConnectionFactory.openResource(LoadingActivity.this, rawId)
						: ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
				if (connection.dataValid)
					wrapper.loadCallback(NodeFactory.nodeFromBytes(connection.data));
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (showSpinner)
							hideSpinner();
						hideSplash();
						if (connection.dataValid)
						{
							AnalyticsManager.endPageLoad(key);
							wrapper.populateCallback();
						}
						else
						{
							AnalyticsManager.errorPageLoad(key, String.valueOf(connection.code));
							if (popupError)
								Popup.popup(LoadingActivity.this, Connection.errorPopupTitle(connection.code), Connection.errorPopupMessage(connection.code));
						}
					}
				});
			}
		}.start();
	}
}
