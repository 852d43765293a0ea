/*
 * Lists nearby check-in locations for the user to pick from. In live mode, onCreate asks
 * GeoDispatcher for a position fix and shows the spinner. onAcceptiblePositionFix hands that fix
 * to the check-in services manager on a new thread, and onLocationsLoaded stores the result and
 * rebuilds the list on the UI thread. In canned mode, populateViews parses a bundled XML resource
 * on a worker thread instead. Tapping a row opens CheckInPostActivity with the chosen location
 * and, in live mode, the selected service name and the incoming check-in data.
 */
package com.belravel.venues.mobile.checkin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.checkin.data.NearbyLocationsData;
import com.belravel.venues.mobile.checkin.list.LocationRow;
import com.belravel.venues.mobile.checkin.list.LocationsAdapter;
import com.belravel.venues.mobile.home.data.AvailableCheckinData;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;

public class LocationsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener, BetterGeoLocationManager.GeoPositionFixClientListener, CheckinServicesManager.LocationsLoadedListener
{
	/**
	 * Intent extra key for a serialized AvailableCheckinData; onCreate reads it and onItemClick
	 * passes it on unchanged.
	 */
	public static final String EXTRA_DATA_CHECKIN = "Locations activity data check in";
	
	protected ListView list;
	protected ArrayListAdapter<LocationRow> listAdapter;

	/**
	 * Holds this activity so the anonymous Thread in onAcceptiblePositionFix can pass it as the
	 * listener, since `this` inside that Thread is the Thread itself.
	 */
	private CheckinServicesManager.LocationsLoadedListener loc_listener;
	
	private Context context;
	
	private Location acceptible_fix;
	private AvailableCheckinData check_in;
	
	private NearbyLocationsData data;
	
	private CheckinServicesManager checkinsManager;
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return 0;
	}
	
	@Override
	protected boolean usesSimpleAnalytics()
	{
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		// Null when the caller sent no such extra; it is then forwarded as null.
		check_in = (AvailableCheckinData) super.getIntent().getSerializableExtra(EXTRA_DATA_CHECKIN);
		
		context = this;
		
		loc_listener = this;
		
		checkinsManager = CheckinServicesManager.getInstance(this);
				
		if (!Config.CANNED)
		{	
			// The spinner shown below stays up until onLocationsLoaded hides it.
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.CHECKIN, this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
			
			super.showSpinner();	
		}
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		
		list = (ListView) findViewById(R.id.list);
		listAdapter = new LocationsAdapter(this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		// Canned data loads only after listAdapter exists, because populate writes rows into it.
		if (Config.CANNED)
			loadCannedData();
	}
	
	private void populate()
	{
		// data stays null until a load completes, so an early call leaves the list as it is.
		if (this.data != null)
		{
			ArrayList<LocationRow> rows = new ArrayList<LocationRow>();
		
			for (com.belravel.venues.mobile.checkin.data.Location loc : data)
			{				
				// Locations with a null or empty id are dropped; for example, three entries with
				// one empty id give two rows.
				if (loc.id != null && loc.id.length() > 0)
					rows.add(new LocationRow(loc));
			}
			
			listAdapter.setItems(rows);
			list.invalidateViews();
		}
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Choose Location");
		super.populateTitlebar();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes the rows built in populate, so it matches the filtered list rather than
		// the raw data.
		LocationRow row = listAdapter.itemAtIndex(position);
		
		Intent intent = new Intent(this, CheckInPostActivity.class);
		intent.putExtra("Checkin post activity extra location object", row.location);
		
		if (!Config.CANNED)
		{
			// The service name is derived from the ordinal of the currently selected service.
			intent.putExtra("Checkin post activity extra service name", CheckinServicesManager.CheckinServiceSelection.toString(checkinsManager.selectedService().ordinal()));		
			intent.putExtra(LocationsActivity.EXTRA_DATA_CHECKIN, check_in);
		}
	
		super.startActivity(intent);
	}
	
	@Override
	public void onAcceptiblePositionFix(final Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request)
	{		
		DLog.v("Received acceptible fix of: " + acceptible_fix.getAccuracy());
		
		this.acceptible_fix = acceptible_fix;
		
		// requestLocationsSync runs on its own thread rather than the fix callback's thread; its
		// result comes back through onLocationsLoaded.
		new Thread()
		{
			public void run()
			{
				checkinsManager.requestLocationsSync(acceptible_fix, loc_listener);
			}
		}.start();
	}
	
	@Override
	public void onLocationsLoaded(NearbyLocationsData data)
	{			
		postHideSpinner();
		
		if (data == null)
		{			
			// A null result shows the popup for error code 102 and reports nothing to analytics.
			serverError(102, false, true);
		}
		else
		{
			this.data = data;
			
			// populate touches views, so it is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					populate();
				}});
		}
	}
	
	private void loadCannedData()
	{
		new Thread()
		{
			public void run()
			{
				loadCannedDataSync();
			}
		}.start();
	}
	
	private void loadCannedDataSync()
	{
		postShowSpinner();
		
		Connection connection = ConnectionFactory.openResource(this, R.raw.checkin_places);
		
		// The spinner is hidden as soon as the resource is opened, before the XML is parsed.
		postHideSpinner();
		
		Node node = NodeFactory.nodeFromBytes(connection.data);

		data = new NearbyLocationsData(node);
		
		runOnUiThread(new Runnable() {
			public void run() {
				populate();
			}});
	}
	
	/**
	 * error_code selects both the popup title and the message; when uses_analytics is true, it is
	 * also reported against the page-load key.
	 */
	private void serverError(int error_code, boolean uses_analytics, boolean popup_error)
	{
		if (popup_error)
		{
			String title = Connection.errorPopupTitle(error_code);
			String message = Connection.errorPopupMessage(error_code);
			Popup.popup(this, title, message);
		}

		if (uses_analytics)
			AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(error_code));
	}
}
