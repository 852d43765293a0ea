/*
 * Runs a venue amenity locator screen with three views: a category drill-down list, a keyword
 * search list and a map, switched by the titlebar buttons. Venue data comes from saved state or
 * the intent, or from the loading flow through loadWithNode, which also builds the categories and
 * tiling data that populate later reads, so loadWithNode has to run before populate. activityMode
 * holds the view on screen, while listMode remembers the last list view so the map button and the
 * back key can return to it. Picking an amenity or a tiling-map button opens MenuActivity, and
 * static methods act on the instance last set up in populateViews.
 */
package com.belravel.venues.mobile.locator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.menu.side.SideMenuButtonClickListener;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Categories;
import com.belravel.venues.mobile.locator.data.Keywords;
import com.belravel.venues.mobile.locator.data.Location;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobile.locator.data.Venue;
import com.belravel.venues.mobile.locator.list.CategoryListAdapter;
import com.belravel.venues.mobile.locator.list.SearchListAdapter;
import com.belravel.venues.mobile.locator.map.LocatorMapView;
import com.belravel.venues.mobile.locator.map.data.TilingMapData;
import com.belravel.venues.mobile.locator.map.gl.icon.IconGroup;
import com.belravel.venues.mobile.locator.menu.MenuActivity;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for the Locator screen
 */
public class LocatorActivity extends LoadingActivity implements AdapterView.OnItemClickListener, IconGroup.TilingMenuButtonTappedListener {
	
	/**
	 * One key serves both the launching intent's extra and the saved-state bundle.
	 */
	private static final String EXTRA_DATA_VENUE = "extra data venue";
	/**
	 * Assigned in populateViews; the static methods viewMapFromMenu and setListMode dereference
	 * it, so they need populateViews to have run first.
	 */
	private static LocatorActivity INSTANCE;
	
	private enum ActivityMode {MAP, CATEGORIES, SEARCH};
	/**
	 * The view currently shown; setModeState turns it into visibility and button selection.
	 */
	private ActivityMode activityMode;
	/**
	 * Only ever set to CATEGORIES or SEARCH, never MAP, so leaving the map always lands on a list.
	 */
	private ActivityMode listMode;
	
	private Venue data;
	private Categories categories;
	
	private AutoCompleteTextView inputSearchQuery;
	
	private LocatorMapView map;
	
	private SearchListAdapter adapterSearch;
	private InputMethodManager inputMethodManager;
	private View buttonCategories; 
	private View buttonSearch;
	private View buttonMap;
	private View viewCategories;
	private View viewMap; 
	private View viewSearch;
	private ListView listCategories; 
	private ListView listSearch;
	private View viewTitlebar;
	
	//Sections
	private Button buttonSearchSection;
	
	private CategoryListAdapter adapterCategories;
	private Button buttonCategorySection;
	
	/**
	 * The amenity and location last opened in MenuActivity, kept so the map can snap to them and
	 * the back key can reopen the same menu.
	 */
	private Amenity menuAmenity;
	private Location menuLocation;
	
	TilingMapData tilingData;
	
	/**
	 * Set only by instanceViewMapFromMenu; while true, back in MAP mode reopens the menu instead
	 * of returning to the list.
	 */
	private boolean viewingMapFromMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//get extras data that may have been passed in
		Intent intent = super.getIntent();
		// Saved state wins over the intent extra; data is filled before super.onCreate is called.
		if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_VENUE)) {
			this.data = (Venue) savedInstanceState.getSerializable(EXTRA_DATA_VENUE);
		} else if(intent.hasExtra(EXTRA_DATA_VENUE)) {
			this.data = (Venue) intent.getSerializableExtra(EXTRA_DATA_VENUE);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Skipped when null, so a later onCreate finds no key and falls back to the intent extra.
		if (data!=null) {
			outState.putSerializable(EXTRA_DATA_VENUE, this.data);
		}
	}
	
	
	@Override
	protected String getLoadingUrl() {
		Resources res = getResources();
		// The URL is the three resource strings joined with no separator added between them.
		return res.getString(R.string.venue_base_url) + res.getString(R.string.LOADING_PATH_VENUE) + res.getString(R.string.venue_id);
	}
	@Override
	protected int getLoadingPath() { return R.string.LOADING_PATH_VENUE; }
	
	@Override
	protected int getCannedLoadingId() { return R.raw.amenity_index; }
	@Override
	public void loadWithNode(Node root) {
		this.data = new Venue(root);	
		// Categories are matched against this venue's keywords; both category and tiling XML come
		// from bundled raw resources rather than the loaded node.
		categories = new Categories(NodeFactory.nodeFromRawXmlResource(this, R.raw.categories), data.keywords);
		
		DLog.v("Parsing tiling data");
		tilingData = new TilingMapData(NodeFactory.nodeFromRawXmlResource(this, R.raw.concessions_tiles), this);
		DLog.v("Done parsing tiling data");
	}
	
	@Override
	protected boolean shouldRefreshOnResume() {
		// Returning to the screen keeps the current mode and list state instead of reloading.
		return false;
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		viewTitlebar = inflate.inflate(R.layout.fanzone_locator_activity_titlebar_segmented, null);
		titlebar.setCenterView(viewTitlebar);
		this.buttonCategories = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories);
        this.buttonSearch = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search);
        this.buttonMap = titlebar.setRightIconButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)?R.drawable.button_icon_map_dark:R.drawable.button_icon_map_light, 
        								this, Config.RESOURCE_VERSION);
        // Stays disabled until populate attaches the click listener and re-enables it.
        this.buttonMap.setEnabled(false);
	}
	
	
	@Override 
	protected SideMenuButtonClickListener getSideMenuButtonClickListener() {
		return new LocatorSideMenuListener(this.scrollView, this.sideMenu, this);
	}
	
	@Override
	protected void populateViews() {
		// Makes this instance the target of the static viewMapFromMenu and setListMode calls.
		INSTANCE = this;
		viewingMapFromMenu = false;
		
		setContentView(R.layout.fanzone_locator_activity);
		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Both modes start on the category list.
		this.activityMode = this.listMode = ActivityMode.CATEGORIES; 
		
		((LocatorMapView) this.findViewById(R.id.locator_activity_map)).pauseSurfaceView();
		
		super.populateViews();
	}
	@Override
	protected void populate() {				
		this.viewCategories = this.findViewById(R.id.locator_activity_view_categories);
		
		this.viewMap = this.findViewById(R.id.locator_activity_view_map);
		// Hidden at first; setModeState later sets the real visibility for the current mode.
		this.viewMap.setVisibility(View.GONE);
		
		this.viewSearch = this.findViewById(R.id.locator_activity_view_search);
		
		this.listCategories = (ListView) findViewById(R.id.locator_activity_list_categories);
		
		// Empty subcategories and categories are pruned before the adapter is built, so the list
		// never offers a choice that finds no amenities.
		setUtilizedCategories(categories, data.keywords);
		
		this.adapterCategories = new CategoryListAdapter(this, categories,data.amenities.getAllAmenities());
		this.listCategories.setAdapter(this.adapterCategories);
		this.listCategories.setOnItemClickListener(this);	
		
		this.buttonCategorySection = (Button) findViewById(R.id.locator_activity_input_categories_section);
		buttonCategorySection.setOnClickListener(this);  
		
		this.listSearch = (ListView) findViewById(R.id.locator_activity_list_search);
		
		this.adapterSearch = new SearchListAdapter(this, data.amenities.getAllAmenities());
		this.adapterSearch.setAmenities(data.amenities.getAllAmenities());
		this.listSearch.setAdapter(this.adapterSearch);
		this.listSearch.setOnItemClickListener(this);    
		
		// Any touch on the results hides the keyboard; returning false leaves scrolling and item
		// clicks to the list itself.
		listSearch.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null){
					inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
				}
				return false;
			}
		});
		
		this.inputSearchQuery = (AutoCompleteTextView) this.findViewById(R.id.locator_activity_input_search_query);
		this.inputSearchQuery.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				// Each edit refilters the results and the map through updateSearchQuery.
				updateSearchQuery();
			}
		});
		
		
		//set the autocomplete adapter for the search text field
	    ArrayAdapter<String> adapter_autocomplete = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, data.keywords.getAllKeywords());
	    // The dropdown offers every venue keyword as a suggestion.
	    adapter_autocomplete.setNotifyOnChange(true);
		this.inputSearchQuery.setAdapter(adapter_autocomplete);
		
		this.buttonSearchSection = (Button) findViewById(R.id.locator_activity_input_search_section);
		buttonSearchSection.setOnClickListener(this); 
		
		map = (LocatorMapView) this.findViewById(R.id.locator_activity_map); 
		this.map.setAmenities(data.amenities.getAllAmenities()); 
        this.map.setTilingMenuButtonListener(this);
        this.map.setTilingData(this.tilingData);
        this.map.setParentActivity(this);
        this.map.setLevelData(data.levels);
        // Runs before the listeners below are attached; it needs the titlebar buttons from
        // populateTitlebar and both adapters created above.
        setModeState();
		
        this.buttonCategories.setOnClickListener(this);
        this.buttonSearch.setOnClickListener(this);
        this.buttonMap.setOnClickListener(this);
        this.buttonMap.setEnabled(true);
	}
	
	public void hideMap() {
		if(viewMap != null)
			viewMap.setVisibility(View.GONE);
	}
	
	public void showMap() {
		if(viewMap != null)
			viewMap.setVisibility(View.VISIBLE);
	}
	
	public void onPan(float dx, float dy){}
	public void onTap(float x, float y){}
	
	
	
	/**
	 * Handles taps on both lists after hiding the keyboard; the category list drills from category
	 * to subcategory to amenities, while a search result opens its menu directly.
	 */
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id) {
		
		//if the keyboard is open, hide it
		if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null){
			inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		}
		
		if(adapterView.equals(listCategories)) {
		    switch(adapterCategories.getMode()) {
				case CATEGORY:
					// The tapped item is a category name, which becomes the subcategory view's
					// key.
					this.adapterCategories.setSubcategoryMode((String)adapterCategories.getItem(position));
					this.listCategories.invalidateViews();
        			break;
				case SUBCATEGORY:
					// The subcategory name is lowercased to look up keywords, the same way
					// setUtilizedCategories checked it, so a listed subcategory has at least one
					// amenity.
					String query = ((String)this.adapterCategories.getItem(position)).toLowerCase();
					ArrayList<Amenity> amenities = new ArrayList<Amenity>();
					amenities.addAll(data.keywords.getList(query));
					this.adapterCategories.setAmenitiesMode(amenities);
	                // The map is limited to the amenities now shown in the list.
	                this.map.setAmenities(adapterCategories.visibleAmenities());
	                this.listCategories.invalidateViews();
					break;
				case AMENITIES:
					menuAmenity = (Amenity)this.adapterCategories.getItem(position);
					menuLocation = menuAmenity.get(0);
					// When the user location's int_name is 0 the menu gets all of the amenity's
					// sections; otherwise only the section of its first location.
					startMenuActivity(menuAmenity, menuLocation, false, adapterCategories.getUserLocation().int_name == 0);
					break;
		    }
			
		} 
		
		else if(adapterView.equals(listSearch)) {
			menuAmenity = (Amenity)this.adapterSearch.getItem(position);
			menuLocation = menuAmenity.get(0);
			startMenuActivity(menuAmenity, menuLocation, false, adapterSearch.getUserLocation().int_name == 0);			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// If there is a keyboard open, hide it
		if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null){
			inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		}
		
		// Choosing a list button sets both modes, so the map button later returns to that list.
		if(v.equals(this.buttonCategories)) {
			activityMode = listMode = ActivityMode.CATEGORIES;
			setModeState();
		} 
		else if(v.equals(this.buttonSearch)) {
			activityMode = listMode = ActivityMode.SEARCH;
			setModeState();
		} 
		else if(v.equals(this.buttonMap)) {
			// The map button toggles: from SEARCH, a tap goes to MAP and a second tap returns to
			// SEARCH.
			if(activityMode == ActivityMode.MAP){
				activityMode = listMode;
			} else {
				activityMode = ActivityMode.MAP;
			}
			
			setModeState();
		}
		else if(v.equals(this.buttonSearchSection)) {
			selectSection(true);
		}
		else if(v.equals(this.buttonCategorySection)) {
			selectSection(false);
		}
		else {
			// Any other view, such as side menu controls, is left to the base activity.
			super.onClick(v);
		}
		
	}
	
	
	public void setModeState() {
		// In MAP mode only the map button is marked selected; the list modes also push their
		// visible amenities to the map so it matches the list when opened.
		switch(this.activityMode) {
			case MAP:
				viewCategories.setVisibility(View.INVISIBLE);
				viewMap.setVisibility(View.VISIBLE);
				map.setVisibility(View.VISIBLE);
				viewSearch.setVisibility(View.INVISIBLE);
				
				this.buttonMap.setSelected(true);
				
				break;
			case CATEGORIES:
				viewCategories.setVisibility(View.VISIBLE);
				viewMap.setVisibility(View.GONE);
				map.setVisibility(View.GONE);
				viewSearch.setVisibility(View.INVISIBLE);
				
				buttonCategories.setSelected(true);
				buttonSearch.setSelected(false); 
				buttonMap.setSelected(false);
				
				map.setAmenities(adapterCategories.visibleAmenities());
				
				break;
			case SEARCH:
				viewCategories.setVisibility(View.INVISIBLE);
				viewMap.setVisibility(View.GONE);
				map.setVisibility(View.GONE);
				viewSearch.setVisibility(View.VISIBLE);
				
				buttonCategories.setSelected(false);
				buttonSearch.setSelected(true);
				buttonMap.setSelected(false);
				
				map.setAmenities(adapterSearch.visibleAmenities());
				
				break;
		}
	}
	
	/**
	 * Prompt the user to choose a section
	 * @param search : true for the search list, false for the categories list
	 */
	private void selectSection(boolean search) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final SectionPicker picker = new SectionPicker(this);
		builder.setView(picker);
		
		if(search) {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Any picker type other than "Section" is treated as a suite.
					SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
					updateSearchSectionOrSuite(user_loc);
				}});
		} else {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
					updateCategorySectionOrSuite(user_loc);
				}});
		}
		
		// Cancel closes the dialog without changing the location.
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}
	
	/**
	 * Return the location object that is at the given section
	 * @param isSection : Is it a section or suite? 
	 * @param section : The specific section or suite name
	 * @return The SeatingLocation corresponding to the section
	 */
	private SeatingLocation seatingLocationFromSection(boolean isSection, String section) {
		SeatingLocation loc; 
		// Sections and suites are looked up by name in separate maps, so the same name can mean
		// different places.
		if(isSection)
			loc = data.seating.sections_map.get(section);
		else
			loc = data.seating.suites_map.get(section);
		
		// An unknown name yields an empty SeatingLocation, so callers never get null.
		if(loc == null)
			loc = new SeatingLocation();
		
		DLog.v("Found location: " + loc.name + " is suite: " + loc.is_suite);
		
		return loc;
	}
	
	/**
	 * Update the user's location in the search adapter
	 */
	private void updateSearchSectionOrSuite(SeatingLocation user_location) {
		//Put the text on the button
		if(user_location.is_suite)
			buttonSearchSection.setText("Suite " + user_location.name);
		else
			buttonSearchSection.setText("Section " + user_location.name);

		//Change the adapter info
		adapterSearch.setUserLocation(user_location);
		// Redraws rows so they reflect the new user location.
		listSearch.invalidateViews();
		
		//Update the Map location and directions
		setSection(user_location);
	}
	
	/**
	 * Update the user's location in the category adapter
	 */
	private void updateCategorySectionOrSuite(SeatingLocation user_location) {
		//Put the text on the button
		if(user_location.is_suite)
			buttonCategorySection.setText("Suite " + user_location.name);
		else
			buttonCategorySection.setText("Section " + user_location.name);

		//Change the adapter info
		adapterCategories.setUserLocation(user_location);
		// Redraws rows so they reflect the new user location.
		listCategories.invalidateViews();
		
		//Update the Map location and directions
		setSection(user_location);
	}
	
	/**
	 * Draw the user at their location in the map 
	 */
	private void setSection(SeatingLocation user_location) {
		// The name is looked up again; a location found in neither map, such as the empty
		// fallback, leaves the map's seating location unchanged.
		String id = user_location.name;
		if(user_location.is_suite) {
			if(data.seating.suites_map.containsKey(id)) 
				this.map.setSeatingLocation(data.seating.suites_map.get(id));
		} else {
			if(data.seating.sections_map.containsKey(id))
				this.map.setSeatingLocation(data.seating.sections_map.get(id));
		}
	}
	
	private void updateSearchQuery() {
		// Lowercased to match the keyword lookups used elsewhere; "Beer" and "beer" give the same
		// results.
		String query = this.inputSearchQuery.getText().toString().toLowerCase();

		ArrayList<Amenity> amenities = new ArrayList<Amenity>();
		// An empty query shows every amenity rather than none.
		if (query.length()==0) {
			amenities.addAll(data.amenities.getAllAmenities());
			
		} else {
			amenities.addAll(data.keywords.getList(query));
		}	
		this.adapterSearch.setAmenities(amenities);
		// The map follows the filtered results.
		this.map.setAmenities(adapterSearch.visibleAmenities());
		this.listSearch.invalidateViews();
	}
	
	/**
	 * Collects subcategories without matching amenities and removes categories that are empty
	 * @param categories
	 * @param keywords
	 */
	private void setUtilizedCategories(Categories categories, Keywords keywords) {
		//collect subcategories without results
		Map<String, ArrayList<String>> cats_to_remove = new HashMap<String, ArrayList<String>>();
		// Example: a category with subcategories A and B where only B has no keyword matches keeps
		// A; if both are empty the whole category is removed.
		for(String cat : categories.getCategories()) {
			ArrayList<String> subs_to_remove = new ArrayList<String>();
			for(String sub : categories.get(cat)) {
				String query = sub.toLowerCase();

				ArrayList<Amenity> amenities = new ArrayList<Amenity>();
				// Same lowercased keyword lookup as the subcategory tap, so pruning and browsing
				// agree.
				amenities.addAll(keywords.getList(query));
				if(amenities.isEmpty()) {
					subs_to_remove.add(sub);
				}
			}
			
			if(!subs_to_remove.isEmpty())
				cats_to_remove.put(cat, subs_to_remove);
			// Removal happens after the inner loop ends, not while iterating the subcategory list.
			categories.get(cat).removeAll(subs_to_remove);
			
			// A category left with no subcategories is dropped from the list.
			if(categories.get(cat).isEmpty())
				categories.removeCategory(cat);
		}
	}
	
	public void showMapSpinner() {
		super.postShowSpinner();
	}
	
	public void hideMapSpinner() { 
		super.postHideSpinner();
	}
	
	
	public static void viewMapFromMenu() {
		// Switches the registered instance to the map centred on the last menu amenity.
		INSTANCE.instanceViewMapFromMenu();
	}
	
	
	public static void setListMode() {
		// Returns the registered instance to its last list view.
		INSTANCE.activityMode = INSTANCE.listMode;
		INSTANCE.setModeState();
	}
	
	private void instanceViewMapFromMenu() {
		viewingMapFromMenu = true;
		
		// Uses the amenity and location saved when the menu was last opened.
		map.snapTo(menuAmenity, menuLocation);
		
		activityMode = ActivityMode.MAP;
		
		setModeState();
	}
	
	public boolean isMapMode() {
		return activityMode == ActivityMode.MAP;
	}
	
	
	private void startMenuActivity(Amenity amenity, Location location, boolean hide, boolean allSections) {
		menuAmenity = amenity;
		menuLocation = location;
		Intent i = new Intent(this, MenuActivity.class);
		// Extras carry the amenity's food, beverages, name and whether the menu hides its button.
		i.putExtra("menu activity extra beverages", amenity.beverages);
		i.putExtra("menu activity extra food", amenity.food);
		i.putExtra("menu activity extra text", amenity.name);
		i.putExtra("menu activity extra hide button", hide);
		
		// allSections chooses between one location's section and every section of the amenity.
		if(!allSections)
			i.putExtra("menu activity extra section", String.valueOf(location.section));
		else
			i.putExtra("menu activity extra section", amenity.getAllSections());
		
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// System back runs only when the screen has no internal step to undo.
		if(!onBackButtonPressed())
			super.onBackPressed();
	}
	
	public boolean onBackButtonPressed() {
        // Back steps: the map returns to its list or to the menu; amenities go back to
        // subcategories, subcategories to categories; the top category level and search fall
        // through to normal back, as does a screen with no data.
        boolean handled = false;
        if (data != null) {
			switch (activityMode){
	            case MAP:
	            	if(viewingMapFromMenu) {
	            		viewingMapFromMenu = false;
	            		// Reopens the menu showing all of the amenity's sections.
	            		startMenuActivity(menuAmenity, menuLocation, false, true);
	            	} else {
		            	activityMode = listMode;
		            	setModeState();
	            	}
	            	handled = true;
	                break;
	            case CATEGORIES:
	            	switch(adapterCategories.getMode()) {
						case SUBCATEGORY:
							this.adapterCategories.setCategoryMode();
							this.listCategories.invalidateViews();
		            		handled = true;
							break;
						case AMENITIES:
							this.adapterCategories.setSubcategoryMode();
		                    // The map again shows what the subcategory view lists.
		                    this.map.setAmenities(this.adapterCategories.visibleAmenities());
							this.listCategories.invalidateViews();
		            		handled = true;
							break;
	            	}
	                break;
	        }
		}
        return handled;
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_locator;
	}

	public void onTilingMenuButtonTapped(Location location) {
		// The only caller that passes hide as true, for a location tapped on the tiling map.
		startMenuActivity(location.parentAmenity, location, true, false);
	}
}
