/*
 * Shows the game currently open for check-in at the top of a list, with the user's earlier
 * check-ins below it. Past check-ins are kept in a private preferences file as two comma-joined
 * strings, one of game ids and one of locations, with matching positions. onCreate first stores
 * any check-in passed in the launching intent, then reloads both lists. After the base class hands
 * the feed to loadWithNode, populate matches the stored ids against that CheckinsData to build the
 * rows. The check-in button on the current game's row sends a request for that game off the UI
 * thread.
 */
package com.belravel.venues.mobile.checkin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.checkin.data.CheckinsData;
import com.belravel.venues.mobile.checkin.list.CheckinAdapter;
import com.belravel.venues.mobile.checkin.list.CheckinRow;
import com.belravel.venues.mobile.home.data.AvailableCheckinData;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;

/**
 * 
 * This activity lists past social check-ins and games available for check-in.
 * The current game appears at the top, with past check-ins listed below.
 *
 */
public class CheckInActivity extends ListLoadingActivity<CheckinRow> implements CheckinRow.CheckinButtonListener 
{
	/** prefs file name */
	public static final String PREFS_FILE_NAME = "Check in activity preferences";
	/** string pref holding comma-delimited check-in game ids */
	public static final String PREF_CHECKIN_IDS = "Check in activity preference check in game ids";
	/** string pref holding comma-delimited check-in game locations */
	public static final String PREF_LOCATIONS = "Check in activity preference check in locations";
	/** extra passed in holding current check-in id */
	public static final String EXTRA_GAME_CHECKED_IN_ID = "Checkin activity extra current check in id";
	/** extra passed in holding current check-in location */
	public static final String EXTRA_GAME_CHECKED_IN_LOC = "Checkin activity extra current check in location";
	
	
	/**
	 * Set by populate when the feed has an entry for the current id, and read later by
	 * onCheckinButtonClicked.
	 */
	private CheckinGame current_game;
	private CheckinsData data;
	private boolean checked_in;
	/**
	 * Parallel lists: the id at index i belongs with the location at index i. Both are rebuilt by
	 * loadPastCheckins.
	 */
	private ArrayList<String> user_checkins;
	private ArrayList<String> user_locations;
	/**
	 * The raw comma-joined strings as read from preferences. addCheckin appends to these, so
	 * loadPastCheckins must run before it.
	 */
	private String checkin_id_string;
	private String loc_string;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// if extras were succesfully added
		if(savedInstanceState == null && getIntent().hasExtra(EXTRA_GAME_CHECKED_IN_ID))
		{
			// add the checkin to the shared prefs file
			String new_id = getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_ID);
			String new_loc = getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_LOC);
			// Loads the stored strings first so that addCheckin appends to them instead of
			// replacing them. savedInstanceState is null only on a fresh start, so a recreated
			// activity does not store the same check-in a second time.
			loadPastCheckins();
			addCheckin(new_id, new_loc);
		}
		// Reloads the lists so they include any check-in that was just stored.
		loadPastCheckins();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.list_loading_activity);
		listAdapter = new CheckinAdapter(this);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CHECKINS;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.media;
	}
	
	@Override
	protected void loadWithNode(Node node) 
	{
		// Kept for populate, which looks up the current game and each past check-in by id.
		data = new CheckinsData(node);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.list_loading_activity;
	}
	
	@Override
	protected ArrayListAdapter<CheckinRow> getAdapter() 
	{
		return new CheckinAdapter(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{
	}
	
	@Override
    protected void populateTitlebar() 
    {
        titlebar.setCenterTitle(getResources().getString(R.string.CHECKIN_SCREEN_TITLE));
    }

	@Override
	protected void populate() 
	{
		ArrayList<CheckinRow> rows = new ArrayList<CheckinRow>();
		
		String current_id = data.current_id;
		
		// True when the current game's id is already among the stored check-ins. The flag is
		// passed to the current game's row.
		checked_in = user_checkins.contains(current_id);
		
		if(Config.CANNED)
		{
			rows.add(new CheckinRow(new CheckinGame("Falcons @ Browns","Peter's Pub","October 10, 2010 | 8,192 fans","Foursquare","CLE", "W 20-10")));
			rows.add(new CheckinRow(new CheckinGame("Falcons vs. Cardinals","Fishbowl Bar","September 19, 2010 | 6,144 fans","Foursquare","ARI", "W 41-7")));
		}
		else
		{
			current_game = data.get(current_id);
			
			// The current game row is added only when the feed has an entry for current_id. The
			// header row is always added after it.
			if(current_game != null)
				rows.add(new CheckinRow(current_game, data.feature_tri, this, checked_in));
			rows.add(new CheckinRow(CheckinRow.Type.HEADER));
			
			// The placeholder row appears only when no ids are stored at all. If ids are stored
			// but none of them is in the feed, only the header is shown.
			if(user_checkins.isEmpty())	
				rows.add(new CheckinRow(CheckinRow.Type.NO_CHECK_INS));
			
			for(int i = 0; i < user_checkins.size(); i++)
			{
				String id = user_checkins.get(i);
				CheckinGame game = data.get(id);
				if(game == null)
					continue;
				// Uses the same index i into user_locations, so this depends on the two lists
				// staying aligned. The location is written onto the game object held by data.
				game.location = user_locations.get(i);
				rows.add(new CheckinRow(game));
			}
		}
		
		listAdapter.setItems(rows);
		
		list.invalidateViews();
	}

	@Override
	public void onCheckinButtonClicked() 
	{
		
		final Activity activity = this;
		new Thread()
		{
			public void run()
			{
				// Runs on a new thread so the request stays off the UI thread. current_game is the
				// game populate found for the current id.
				CheckinServicesManager.getInstance(activity).requestCheckinSync(activity, new AvailableCheckinData(current_game));
			}
		}.start();
	}
	
	
	/**
	 * Loads past check-in IDs and info from the shared preferences file
	 */
	private void loadPastCheckins()
	{
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		
		checkin_id_string = pref.getString(PREF_CHECKIN_IDS, "");
		loc_string = pref.getString(PREF_LOCATIONS, "");
		
		// Splits each stored string into a list, so "a,b" becomes [a, b].
		user_checkins = Tokenizer.tokenizeString(checkin_id_string);
		user_locations = Tokenizer.tokenizeString(loc_string);
	}
	
	/**
	 * Stores a new check-in
	 */
	private void addCheckin(String gameId, String location)
	{		
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		// A comma is added only when the string already has content. For example, "g1" plus "g2"
		// gives "g1,g2", while "" plus "g2" gives just "g2".
		if(checkin_id_string.length() > 0)
			checkin_id_string += ',';
		checkin_id_string += gameId;
		
		if(loc_string.length() > 0)
			loc_string += ',';
		loc_string += location;
		
		edit.putString(PREF_CHECKIN_IDS, checkin_id_string);
		edit.putString(PREF_LOCATIONS, loc_string);
		
		// commit writes both strings together, so the two stored lists stay the same length.
		edit.commit();
	}

	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_checkin;
	}

}
