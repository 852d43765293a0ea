/*
 * Shows the venue check-in screen: a check-in button row, a header, and the user's past check-ins,
 * kept as an XML string in shared preferences. On first creation, a check-in node passed in the
 * intent is prepended to that stored XML before the history is read. Pressing check-in posts a
 * VenueCheckin on a background thread when the selected service is not Facebook. For Facebook, it
 * first requests a network fix and loads nearby locations. Only if the venue's Facebook id is
 * among them does it set fbCheckinAuthorized and call onCheckinButtonClicked again. The flag is
 * cleared after each post, so every Facebook check-in repeats the proximity check.
 */
package com.belravel.venues.mobile.checkin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.checkin.data.NearbyLocationsData;
import com.belravel.venues.mobile.checkin.data.VenueCheckin;
import com.belravel.venues.mobile.checkin.data.VenueData;
import com.belravel.venues.mobile.checkin.list.CheckinRow;
import com.belravel.venues.mobile.checkin.list.VenueCheckinAdapter;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.util.config.Config;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class VenueCheckInActivity extends YinzMenuActivity implements CheckinRow.CheckinButtonListener, AdapterView.OnItemClickListener, BetterGeoLocationManager.GeoPositionFixClientListener, CheckinServicesManager.LocationsLoadedListener
{	
	private ListView list;
	private VenueCheckinAdapter listAdapter;
	
	private CheckinServicesManager checkinsManager;
	
	/**
	 * Raw stored XML; after loadPastCheckins it always has a <VenueCheckins> root, which
	 * addCheckin edits as plain text.
	 */
	private String checkins_xml;
	
	private boolean checked_in;
	
	private VenueData data;
	
	private Location acceptible_fix;
	
	/**
	 * Set only by onLocationsLoaded when the venue is nearby, and cleared once a Facebook check-in
	 * is posted.
	 */
	private boolean fbCheckinAuthorized;
	private boolean isFacebookCheckin;
	
	/**
	 * VenueCheckin child nodes parsed from checkins_xml; populate turns each one into a row.
	 */
	private ArrayList<Node> user_checkins;
	
	private String loc_string;
	
	public static final String PREFS_FILE_NAME = "Check in activity preferences";
	// Apart from the game ids that CheckInActivity keeps in the same file.
	public static final String PREF_CHECKIN_IDS = "Check in activity preference venue check ins";
	public static final String PREF_LOCATIONS = "Check in activity preference check in locations";
	
	/**
	 * Extra holding the XML text of one VenueCheckin node to merge into the stored history.
	 */
	public static final String EXTRA_CHECK_IN_NODE_STRING = "Checkin activity extra current check in node string";

	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_checkin;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		// The null check saves the passed check-in only on first creation, not again when the
		// activity is recreated. loadPastCheckins must run first because addCheckin edits the
		// checkins_xml it sets.
		if (savedInstanceState == null && super.getIntent().hasExtra(EXTRA_CHECK_IN_NODE_STRING))
		{
			String checkin_node = super.getIntent().getStringExtra(EXTRA_CHECK_IN_NODE_STRING);
			
			loadPastCheckins();
			
			addCheckin(checkin_node);
		}
		
		// Both loads happen before super.onCreate, and populate reads both data and user_checkins.
		// The second history load re-parses the XML so user_checkins includes any check-in just
		// added.
		this.loadVenueData();
		
		this.loadPastCheckins();
		
		super.onCreate(savedInstanceState);
		
		checkinsManager = CheckinServicesManager.getInstance(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Recomputed on every resume, so a service selection changed elsewhere is picked up on
		// return.
		isFacebookCheckin = checkinsManager.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES;
	
		DLog.v("is Facebook checkin: " + isFacebookCheckin);
	}

	private void loadVenueData()
	{
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.venue_checkin_config);
		data = new VenueData(n);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		
		listAdapter = new VenueCheckinAdapter(this);

		list = (ListView) super.findViewById(R.id.list);
		list.setAdapter(this.listAdapter);
		list.setOnItemClickListener(this);
		
		this.populate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		titlebar.setCenterTitle(getResources().getString(R.string.VENUE_CHECKIN_SCREEN_TITLE));
	}
	
	protected void populate()
	{
		ArrayList<CheckinRow> rows = new ArrayList<CheckinRow>();

		// In canned mode the list is left empty.
		if (!Config.CANNED)
		{
			rows.add(new CheckinRow(data, this));
		
			rows.add(new CheckinRow(CheckinRow.Type.HEADER));
		
			// An empty history shows a placeholder, giving three rows: the button, the header and
			// the no-check-ins row.
			if (user_checkins.isEmpty())
				rows.add(new CheckinRow(CheckinRow.Type.NO_CHECK_INS));
		
			for (int i = 0; i < user_checkins.size(); i++)
			{			
				Node n = user_checkins.get(i);
			
				VenueCheckin v = new VenueCheckin(n);
			
				rows.add(new CheckinRow(v));
			}			
		}
		
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	@Override
	public void onCheckinButtonClicked()
	{
		// When checkLbsSettings returns false, the press does nothing here.
		boolean loc_gps = checkLbsSettings();
		
		if (loc_gps)
		{		
			if (!isFacebookCheckin || fbCheckinAuthorized)
			{
				GregorianCalendar now = new GregorianCalendar();
			
				Date d = now.getTime();
				// If either formatter throws, both strings end up empty: time_formatted keeps its
				// initial "" and the catch clears date_formatted.
				String date_formatted, time_formatted = "";
				
				try
				{
					date_formatted = DateFormatter.formatDate(d, true);				
					time_formatted = DateFormatter.formatTime(d, true);				
				}
				catch (ParseException e)
				{
					date_formatted = "";
				}
			
				final VenueCheckin checkin = new VenueCheckin(data.name, data.event, time_formatted, date_formatted, "");
				
				Node node = new Node("Location");
				node.addChild(new Node("Name", data.foursquare_name));
				// The name always comes from foursquare_name, while the id is the Foursquare id
				// for FOURSQUARE and the Facebook id for any other service.
				node.addChild(new Node("Id", CheckinServicesManager.getInstance(this).selectedService() == CheckinServicesManager.CheckinServiceSelection.FOURSQUARE ? data.foursquare_id : data.facebook_id));
			
				final com.belravel.venues.mobile.checkin.data.Location loc = new com.belravel.venues.mobile.checkin.data.Location(node);
			
				if (isFacebookCheckin)
				{
					// acceptible_fix is set in onAcceptiblePositionFix, which the Facebook path
					// passes through before the flag becomes true. Clearing the flag forces a
					// fresh proximity check next time.
					loc.user_lat = Double.toString(acceptible_fix.getLatitude());
					loc.user_long = Double.toString(acceptible_fix.getLongitude());
					fbCheckinAuthorized = false;
				}
			
				final Activity activity = this;
			
				new Thread()
				{
					public void run()
					{
						CheckinServicesManager.getInstance(activity).requestVenueCheckinSync(activity, checkin, loc);
					}
				}.start();
			}
			else
			{
				// Facebook check-ins need a nearby-location check first
				DLog.v("Requesting fix");
				
				// This uses the network provider only, and the fix arrives in
				// onAcceptiblePositionFix.
				GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.CHECKIN, this, BetterGeoLocationManager.Provider.NETWORK);
				
				super.showSpinner();
			}
		}
	}
	
	private void loadPastCheckins()
	{
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		
		checkins_xml = prefs.getString(PREF_CHECKIN_IDS, "");
		
		DLog.v("Checkin string: " + checkins_xml);
		
		// An empty stored value is replaced by an empty root, so parsing always yields a root and
		// user_checkins is never null.
		if (checkins_xml.length() == 0)
			checkins_xml = "<VenueCheckins></VenueCheckins>";
		
		Node n = NodeFactory.nodeFromBytes(checkins_xml.getBytes());
		user_checkins = n.getChildrenWithName("VenueCheckin");
	}
	
	private void addCheckin(String node_string)
	{
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		// The new node is inserted right after the opening tag, so the newest check-in comes
		// first. For example, "<VenueCheckins><A/></VenueCheckins>" plus "<B/>" becomes
		// "<VenueCheckins><B/><A/></VenueCheckins>". user_checkins is not updated here; the caller
		// reloads it.
		this.checkins_xml = this.checkins_xml.replace("<VenueCheckins>", "<VenueCheckins>" + node_string);
		edit.putString(PREF_CHECKIN_IDS,  this.checkins_xml);
		edit.commit();
	}
	
	@Override
	public void onAcceptiblePositionFix(final Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request)
	{
		DLog.v("Received acceptible fix of: " + acceptible_fix.getAccuracy());
		
		this.acceptible_fix = acceptible_fix;
		
		// When not authorized, the flow stops here with the spinner hidden and no locations
		// requested.
		if (!checkinsManager.checkAuthorization(this))
		{
			DLog.v("not eyt authorized");
			
			postHideSpinner();
		}
		else
		{		
			final Activity activity = this;
			
			new Thread()
			{
				public void run()
				{
					// The cast holds because this class implements LocationsLoadedListener.
					checkinsManager.requestLocationsSync(acceptible_fix, (CheckinServicesManager.LocationsLoadedListener) activity);
				}
			}.start();
		}
	}
	
	@Override
	public void onLocationsLoaded(NearbyLocationsData data)
	{
		postHideSpinner();
		if (data == null)
		{
			String title = "Problem Retrieving Location";
			String message = "There was a problem retrieving nearby location data.  Please check your Location Services settings and try again later.";
			Popup.popup(this, title, message);
		}
		else
		{		
			DLog.v("Found data to have entry: " + data.hasEntry(this.data.facebook_id));
			
			// Only used for Facebook, so compare against Facebook
			if (data.hasEntry(this.data.facebook_id))
			{
				fbCheckinAuthorized = true;
				
				DLog.v("calling on checkin button clicked from locations loaded");
				// This re-enters with fbCheckinAuthorized true, so it takes the posting branch
				// instead of requesting another fix.
				onCheckinButtonClicked();
			}
			else
			{
				String title = "Checkin Unavailable";
				String message = "You are not in close enough proximity to the venue to check in via Facebook.  Please try again when you are closer, or consider checking in via Foursquare instead.";
				Popup.popup(this, title, message);
				
				fbCheckinAuthorized = false;
			}
		}
	}
}
