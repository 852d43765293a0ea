/*
 * Shows one of three highlight lists (current, previous or historical media) inside the live-video
 * screen, with optional tabs to switch between them. onCreate reads the category and any data
 * already fetched from the launching intent, reads display options from a raw XML config, and only
 * then hands off to the base activity. The overridden hooks report whether data must be fetched,
 * parse a fetched node into the right data field, and build a flat row list of headings and items
 * for the adapter. Switching tabs starts a fresh copy of this activity for the new category,
 * passing along the current and previous data so those need no reload.
 */
package com.belravel.venues.mobile.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.live.cameras.LiveVideoActivity;
import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.live.highlights.data.HighlightData;
import com.belravel.venues.mobile.live.highlights.data.HighlightSection;
import com.belravel.venues.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.venues.mobile.live.highlights.list.HighlightRow;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.data.MediaData;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;

public class HighlightActivity extends LiveVideoActivity
	implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {
	
	/**
	 * Intent extra keys; the category extra is required, since every switch on category throws a
	 * NullPointerException if it is absent.
	 */
	public static final String EXTRA_HIGHLIGHT_CATEGORY = "Highlight Activity extra highlight category";
	public static final String EXTRA_DATA_CURRENT = "Highlight Activity extra data current";
	public static final String EXTRA_DATA_PREVIOUS = "Highlight Activity extra data previous";
	public static final String EXTRA_DATA_HISTORICAL = "Highlight Activity extra data historical";

	public static ArrayList<Integer> canned_resources;

	/**
	 * Tab order on screen: right is CURRENT, center is PREVIOUS, left is HISTORICAL.
	 */
	public enum HighlightCategory{CURRENT, PREVIOUS, HISTORICAL};
	private HighlightCategory category;

	private Node config;
	/**
	 * Display options read from the config once in onCreate and used by populateViews, populate
	 * and handleOverlay.
	 */
	private boolean sponsor_background;
	private boolean sponsor_logo;
	private boolean has_tabs;
	private String no_highlights;

	private ListView list;
	private HighlightAdapter listAdapter;
	private View leftTab;
	private View centerTab;
	private View rightTab;
	
	/**
	 * Only the field for the active category is used for display; the others are kept so
	 * writeState can pass them to the next tab.
	 */
	private HighlightData dataCurrent;
	private HighlightData dataPrevious;
	private MediaData dataHistorical;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The category is read before anything else because every later hook branches on it.
		category = (HighlightCategory)intent.getSerializableExtra(EXTRA_HIGHLIGHT_CATEGORY);
		if (intent.hasExtra(EXTRA_DATA_CURRENT) ) {
			dataCurrent = (HighlightData)intent.getSerializableExtra(EXTRA_DATA_CURRENT);
			if (dataCurrent != null) {
				DLog.v("Found data current");
			}
		}
		// The Cameras segment hands the current highlights back under its replays key.
		if (intent.hasExtra(EXTRA_DATA_REPLAYS))
			dataCurrent = (HighlightData)intent.getSerializableExtra(EXTRA_DATA_REPLAYS);
		// The inherited dataHighlights field is kept equal to dataCurrent here and again in
		// loadWithNode.
		dataHighlights = dataCurrent;
		if (intent.hasExtra(EXTRA_DATA_PREVIOUS)) {
			dataPrevious = (HighlightData)intent.getSerializableExtra(EXTRA_DATA_PREVIOUS);
			if (dataPrevious != null) {
				DLog.v("Found data previous");
			}
		}
		
		// Load up the configuration
		config = NodeFactory.nodeFromRawXmlResource(this, R.raw.live_video_config);
		// Config is parsed before super.onCreate, so the options are ready before the base
		// activity runs any overridden hook.
		Node n = config.getChildWithName("HighlightsSponsor");
		sponsor_background = n.getBooleanAttributeWithName("Background");
		sponsor_logo = n.getBooleanAttributeWithName("Logo");
		has_tabs = config.hasChildWithName("HighlightsTabs");
		no_highlights = config.getTextForChild("NoHighlightsText");
		
		// Called last, after category, data and config are set.
		super.onCreate(savedInstanceState);
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected int getLoadingPath() {
		// CURRENT is the fallback path, so only PREVIOUS and HISTORICAL need their own cases.
		int loading_path = R.string.LOADING_PATH_HIGHLIGHTS_CURRENT;
		switch(category) {		
		case PREVIOUS:
			loading_path = R.string.LOADING_PATH_HIGHLIGHTS_PREVIOUS;
			break;
		case HISTORICAL:
			loading_path = R.string.LOADING_PATH_HIGHLIGHTS_HISTORICAL;
			break;
		default:
			break;
		}
		return loading_path;
	}
	
	@Override
	protected boolean loadRequired() {
		// A load is needed only when the active category's data is null; for example, a CURRENT
		// screen opened with a current-data extra returns false.
		boolean load_required = true;
		switch(category) {
		case CURRENT:
			if(dataCurrent != null) {
				load_required = false;
			}
			break;
		case PREVIOUS:
			if(dataPrevious != null) {
				load_required = false;
			}
			break;
		case HISTORICAL:
			if(dataHistorical != null) {
				load_required = false;
			}
			break;
		default:
			break;
		}
		return load_required;
	}
	
	@Override
	public boolean shouldAutoupdate() {
		// Only the PREVIOUS list turns auto-update off; CURRENT and HISTORICAL keep it on.
		boolean shouldAutoUpdate = true;
		switch(category) {		
		case PREVIOUS:
			shouldAutoUpdate = false;
			break;
		default:
			break;
		}
		return shouldAutoUpdate;
	}
	
	@Override
	protected int getCannedLoadingId() {
		// The same canned resource is returned for every category.
		return R.raw.replays;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		// Stores the parsed node in the field for the active category; HISTORICAL data is media
		// groups rather than highlight sections.
		switch(category) {
		case CURRENT:
			dataCurrent = dataHighlights = new HighlightData(node);
			break;
		case PREVIOUS:
			dataPrevious = new HighlightData(node);
			break;
		case HISTORICAL:
			dataHistorical = new MediaData(node);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.highlight_activity);
		
		if (sponsor_background) {
			super.setYinzBackgroundResource(R.drawable.sponsor_background);
		}

		leftTab = findViewById(R.id.highlight_activity_tab_left);
		centerTab = findViewById(R.id.highlight_activity_tab_center);
		rightTab  = findViewById(R.id.highlight_activity_tab_right);

		// Tab labels come from the HighlightsTabs config child; without that child the labels are
		// left as the layout sets them.
		if (has_tabs) {
			((TextView) leftTab.findViewById(R.id.page_seg5_text)).setText(config.getChildWithName("HighlightsTabs").getTextForChild("Left"));
			((TextView) centerTab.findViewById(R.id.page_seg5_text)).setText(config.getChildWithName("HighlightsTabs").getTextForChild("Center"));
			((TextView) rightTab.findViewById(R.id.page_seg5_text)).setText(config.getChildWithName("HighlightsTabs").getTextForChild("Right"));
		}
		
		
		// Listeners are attached even without tabs; the tab frame is hidden below in that case.
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		centerTab.setOnClickListener(this);
		
		setTabs(category);
		
		// The sponsor logo shows only when the config asks for it and the app is in the venue.
		format.setViewVisibility(findViewById(R.id.highlight_activity_sponsor_logo),
				sponsor_logo && BaseConfig.inVenue() ? View.VISIBLE : View.GONE);
		format.setViewVisibility(findViewById(R.id.highlight_activity_tab_frame),
				has_tabs ? View.VISIBLE : View.GONE);
		
		list = (ListView)findViewById(R.id.list);
	
		listAdapter = new HighlightAdapter(this);
        listAdapter.setCacheListener(this, mainHandler);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	/**
	 * Marks exactly one tab as selected for the given category; does nothing when the config has
	 * no tabs.
	 */
	private void setTabs(HighlightCategory category) {
		if(has_tabs) {
			switch(category) {
			case CURRENT:
				rightTab.setSelected(true);
				centerTab.setSelected(false);
				leftTab.setSelected(false);
				break;
			case PREVIOUS:
				rightTab.setSelected(false);
				centerTab.setSelected(true);
				leftTab.setSelected(false);
				break;
			case HISTORICAL:
				rightTab.setSelected(false);
				centerTab.setSelected(false);
				leftTab.setSelected(true);
				break;
				default:
					break;
			}
		}
	}

	@Override
	protected void populate() {
		// Flattens the data into one row list: a heading row for each section followed by its item
		// rows. For example, two sections with 2 and 1 highlights give 5 rows.
		ArrayList<HighlightRow> rows = new ArrayList<HighlightRow>();
		switch(category) {
		case CURRENT:				
			// With no sections, the only row is the config's no-highlights text, because the loop
			// below adds nothing. The data for the active category must be non-null here.
			if (dataCurrent.sections.size() == 0) {
				rows.add(new HighlightRow(no_highlights, HighlightRow.Type.NO_HIGHLIGHTS));
			}
				
			for (HighlightSection section : dataCurrent.sections) {
				rows.add(new HighlightRow(section.heading));
				for (Highlight h : section.highlights) {
					rows.add(new HighlightRow(h));
				}
			}
			break;
		case PREVIOUS:
			if(dataPrevious.sections.size() == 0) {
				rows.add(new HighlightRow(no_highlights, HighlightRow.Type.NO_HIGHLIGHTS));
			}
			for(HighlightSection section : dataPrevious.sections) {
				rows.add(new HighlightRow(section.heading));
				for(Highlight h : section.highlights) {
					rows.add(new HighlightRow(h));
				}
			}
			break;
		case HISTORICAL:
			// An empty historical list gets a NO_MEDIA row instead, with no config text.
			if (dataHistorical.size() == 0) {
				rows.add(new HighlightRow(HighlightRow.Type.NO_MEDIA));
			}
			else {
				for (MediaGroup section : dataHistorical) {
					rows.add(new HighlightRow(section.heading));
					for (MediaItem item : section) {
						rows.add(new HighlightRow(item));
					}
				}
			}
			break;
		default:
			break;
		}
		
		// The views are redrawn after new items are set so visible rows show the new data.
		listAdapter.setItems(rows);
		list.invalidateViews();
		handleOverlay();
		handleBranding();
	}
	
	/**
	 * Same rule as the logo check in populateViews, run again after each populate.
	 */
	private void handleBranding() {
		if (sponsor_logo && Config.inVenue()) {
			format.setViewVisibility(findViewById(R.id.highlight_activity_sponsor_logo), View.VISIBLE);
		}
		else {
			format.setViewVisibility(findViewById(R.id.highlight_activity_sponsor_logo), View.GONE);
		}
	}
	
	
	/**
	 * Outside the venue the overlay covers the list and shows the category's unavailable_text, or
	 * the fixed fallback message when the data or its text is null.
	 */
	private void handleOverlay() {
		if (BaseConfig.inVenue()) {
			this.overlayView.setVisibility(View.GONE);
		} else {
			this.overlayView.setVisibility(View.VISIBLE);
			String label = null;
			switch (category) {
				case CURRENT:
				if (dataCurrent != null) {
					label = dataCurrent.unavailable_text;
				}
				break;
				case PREVIOUS:
				if (dataPrevious != null) {
					label = dataPrevious.unavailable_text;
				}
				break;
				case HISTORICAL:
				if (dataHistorical != null) {
					label = dataHistorical.unavailable_text;
				}
				break;
			}
			this.overlayLabel.setText(label != null ? label : "This feature is only available inside the venue.");
			// Overlay taps go to onClick, where they match no tab and pass straight to the base
			// handler.
			this.overlayView.setOnClickListener(this);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// A tab tap only acts when it names a different category; tapping the active tab just
		// falls through to super.onClick.
		if (v.equals(leftTab) && category != HighlightCategory.HISTORICAL) {
			setTabs(HighlightCategory.HISTORICAL);
			Intent intent = new Intent(this, HighlightActivity.class);
			writeState(intent, HighlightCategory.HISTORICAL);
			// The current screen is replaced by a new instance of this activity rather than
			// reusing it, so the new category starts fresh through onCreate.
			NavigationManager.replaceTopActivity(this, intent);
		}
		else if (v.equals(centerTab) && category != HighlightCategory.PREVIOUS) {
			setTabs(HighlightCategory.PREVIOUS);
			Intent intent = new Intent(this, HighlightActivity.class);
			writeState(intent, HighlightCategory.PREVIOUS);
			NavigationManager.replaceTopActivity(this, intent);
		}
		else if (v.equals(rightTab) && category != HighlightCategory.CURRENT) {
			setTabs(HighlightCategory.CURRENT);
			Intent intent = new Intent(this, HighlightActivity.class);
			writeState(intent, HighlightCategory.CURRENT);
			NavigationManager.replaceTopActivity(this, intent);
		}
		// Runs for every click, after any tab handling.
		super.onClick(v);
	}
	
	
	/**
	 * Historical data is not passed, so a HISTORICAL screen always loads, while current and
	 * previous data travel with the intent and skip loading.
	 */
	private void writeState(Intent intent, HighlightCategory cat) {
		if (dataCurrent != null) {
			intent.putExtra(EXTRA_DATA_CURRENT, dataCurrent);
		}
		if (dataPrevious != null) {
			intent.putExtra(EXTRA_DATA_PREVIOUS, dataPrevious);
		}
		intent.putExtra(EXTRA_HIGHLIGHT_CATEGORY, cat);
		intent.putExtra(EXTRA_GAME_ID, gameId);
	}

	@Override
	protected LiveVideoActivityType getType() {
		return LiveVideoActivity.LiveVideoActivityType.REPLAYS;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View selectedView, int initialPos, long arg3) {
		HighlightRow row = listAdapter.itemAtIndex(initialPos);
		// Only highlight and media rows react; heading and placeholder rows fall to the default
		// case.
		switch(row.type) {
			case HIGHLIGHT:	
				openHighlight(this, row.highlight);	
				break;
			case MEDIA:
				MediaActivity.playMediaItem(this, row.item, MediaActivity.getResourceId(getResources(), row.item.type));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Starts camera selection for a highlight, passing its id and title under literal extra keys
	 * that the receiving activity must read with the same strings.
	 */
	public static void openHighlight(Context context, Highlight h) {
		Intent intent = new Intent(context, CameraSelectionActivity.class);
		DLog.v("Passing Highlihgt id: " + h.id);
		intent.putExtra("Camera seelction extra replay id", h.id);
		intent.putExtra("Camera seelction extra replay title", h.title);
		context.startActivity(intent);
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		// The tag must be a MediaItem; its id is the view tag used to find the row's view.
		MediaItem item = (MediaItem)tag;
		View row_view = list.findViewWithTag(item.id);
		// When the row has scrolled out of view or no image arrived, nothing is drawn.
		if (row_view != null && image != null) {
			format.formatImageView(row_view, R.id.media_activity_list_item_thumb, image, true);
			row_view.postInvalidate();
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		// The analytics resource defaults to the current-highlights value; PREVIOUS and HISTORICAL
		// replace it.
		int major_res = R.string.analytics_res_major_highlights;
		
		switch(category) {
			case PREVIOUS:
				major_res = R.string.analytics_res_major_highlights_prev;
				break;
			case HISTORICAL:
				major_res = R.string.analytics_res_major_in_venue_vod;
				break;
			default:
				break;
		}
		
		return major_res;
	} 
	
	@Override
	protected String getAnalyticsMinorString() {
		String minor_string = "";
		
		// Current and previous lists report the game id; historical media reports an empty string.
		switch(category) {
			case CURRENT:
			case PREVIOUS:
				minor_string = gameId;
				break;
			case HISTORICAL:
				minor_string = "";
				break;
			default:
				minor_string = "";
				break;
		}
		
		return minor_string;
	}
	
	private static final int REQUEST_LOC_SETTINGS = 1;
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case REQUEST_LOC_SETTINGS:
				// Only an OK result from the location-settings request closes this screen; other
				// request codes and results are ignored.
				if (resultCode == RESULT_OK){
					DLog.v("Calling on ACtivty for result");
					finish();
				}
				break;
			
		}
	}
}
