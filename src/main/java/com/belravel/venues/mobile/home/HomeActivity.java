/*
 * Drives the home screen from a feed that loadWithNode parses into HomeData. populate then reads
 * that data to show or hide the score bar, stat box, check-in prompt, alert banner and off-season
 * dates, and to label the two context buttons by game state and by the isNBAFeature or
 * isNHLFeature flag. onClick reads the same data.state to pick the activity each button opens, so
 * button labels and click targets have to be changed together. A second load, chosen by
 * data.list_state, fills the list with media, tweets or plays: a loadCallback parses into a field,
 * and a populateCallback turns that field into HomeRow items. Fetched images return through
 * onImageRetreived and are matched to list cells by view tag, while shared preferences keep the
 * ids of one-time alerts already shown and the carrier terms acceptance flag.
 */
package com.belravel.venues.mobile.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.checkin.CheckInPostActivity;
import com.belravel.venues.mobile.checkin.LocationsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.plays.data.Play;
import com.belravel.venues.mobile.gamestats.plays.data.Plays;
import com.belravel.venues.mobile.gamestats.plays.data.PlaysData;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivity;
import com.belravel.venues.mobile.home.data.HomeAlert;
import com.belravel.venues.mobile.home.data.HomeData;
import com.belravel.venues.mobile.home.data.KeyDate;
import com.belravel.venues.mobile.home.view.ScoreBar;
import com.belravel.venues.mobile.home.view.StatBox;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.live.highlights.data.HighlightData;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.data.MediaData;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.radio.RadioData;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.twitter.TwitterActivity;
import com.belravel.venues.mobile.twitter.data.Tweet;
import com.belravel.venues.mobile.twitter.data.TwitterData;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HomeActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CheckinServicesManager.CheckinSentListener, TimeFuse.TimeFuseListener, ImageCache.ImageCacheListener
{
	/**
	 * One preferences file holds both the shown-alert id list and the terms acceptance flag.
	 */
	private static final String PREFS_FILE_NAME            = "Home activity shared preferences";
	public static final String PREF_PLAYS_LIST             = "Home activity preference game time play by play list";
	/**
	 * Value is a comma-joined list of one-time alert ids that have already been displayed, for
	 * example "a1,b2".
	 */
	private static final String PREF_ALERTS                = "Home activity preference previous alert ids";
	private static final String PREF_ACCEPT_VZW_TERMS      = "Home activity preference accept verizon terms of use";
	
	// Initialize needed static configuration settings regardless of whether
	// we're the entry point or not.
	static
	{
		// Runs once, when the class is first loaded, so the static configuration is in place even
		// when another activity starts the app.
		Config.loadStaticConfig();
		DLog.v("Calling laodStaticConfig() staticaly in HomeActivity");
	}

	/**
	 * When false, populate hides the check-in prompt whatever the feed says.
	 */
	public static        boolean CHECKINS_ENABLED          = true;
	/**
	 * Set by loadHomeConfig. It picks the thumbnail form of tweet rows and makes populateTwitter
	 * request each tweet's image.
	 */
	private static       boolean TWITTER_THUMBS            = false;
	/**
	 * Gates three steps in onCreate: the context config load, registering this as the navigation
	 * root, and the splash screen.
	 */
	public static        boolean APP_ENTRY_POINT           = false;
	/**
	 * In the CURRENT state this chooses the plays list over tweets and, for isNBAFeature, swaps
	 * the left button between posting a tweet and opening the shot tracker.
	 */
	public static        boolean PLAYS_LIST_ENABLED        = false;

	private ListView list;
	 
	private ScoreBar scoreBar;
	private StatBox statBox;
	private FontButton checkin_go;
	private View leftButton, rightButton;
	private TwitterData twitterData;
	private ArrayList<HomeRow> twitterRows;
	private TextView awayLabel, homeLabel;
	private ImageView logoAway, logoHome;
	private MediaData mediaData;
	private PlaysData playsData;
	private HomeListAdapter listAdapter;
	/**
	 * Holds headshot bitmaps keyed by play thumb URL. onImageRetreived fills it and populatePlays
	 * hands it to the adapter, so rows built later can reuse images already fetched.
	 */
	private HashMap<String, Bitmap> headshots;
	private ArrayList<HomeRow> mediaRows;
	private RadioData radioData;
	private ArrayList<HomeRow> playRows;
	private ArrayList<HomeRow> highlightRows;
	private ArrayList<HomeRow> driveRows;
	private HighlightData highlightData;
	private TextView leftButtonText;
	private TextView rightButtonText;
	private ImageView leftButtonIcon;
	private ImageView rightButtonIcon;
	private View offseasonView;
	private View onSeasonView;
			
	private CheckinServicesManager checkinsManager;
	
	// True iff the user has dismissed the checkin prompt in this activity
	private boolean checkin_dismissed = false;
	private View check_in_view;
	private ImageButton checkin_close;
	/**
	 * First alert from the feed. The alert_go click reads its title, url and id.
	 */
	private HomeAlert current_alert;
	/**
	 * Parsed form of the alerts string. loadAlertIds rebuilds it from preferences before every
	 * membership test.
	 */
	private ArrayList<String> previous_alerts;
	private HomeData data;
	private View alert_close;
	private View alert_go;
	private String alert_url;
	private View logoBar;
	/**
	 * Raw comma-joined alert ids last read from preferences. addAlertId appends to this string, so
	 * loadAlertIds must run before it.
	 */
	private String alerts;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		// Both config steps run before super.onCreate, so the context config and the Home
		// overrides are already set when the base class starts.
		if (APP_ENTRY_POINT)
		{
			// Contextual configuration load first so that it has the chance
			// to override static embedded assets. 
			Config.loadContextConfig(this);
		}
		
		// Load Home-specific reconfiguration settings.
		loadHomeConfig();
		
		super.onCreate(savedInstanceState);

		if (APP_ENTRY_POINT)
		{
			// Only the entry-point instance registers as root and picks the side menu's default
			// launch id.
			NavigationManager.setRootActivity(this);
			YinzMenuActivity.currentId = SideNavigationMenu.getDefaultLaunchId();
		}
		
		// The manager is used later from a worker thread in onClick to send a check-in.
		this.checkinsManager = CheckinServicesManager.getInstance(this);
		
		// Created before any image request is made, so onImageRetreived always has a map to store
		// Play headshots in.
		headshots = new HashMap<String, Bitmap>();
		
		if (APP_ENTRY_POINT)
		{
			// Show a branded splash screen to the user immediately
			this.showSplash();
		}
	}
	
	/**
	 * Builds the raw resource name from the home_config_root string plus the current resource id,
	 * so each venue can have its own XML. When no XML is found, all three static flags are reset
	 * to false. Because they are static, values from an earlier load would otherwise persist.
	 */
	private void loadHomeConfig()
	{
		int id = ResourceCache.retrieveRawResourceId(this,getResources().getString(R.string.home_config_root)+BaseConfig.getCurrentResourceId());
		Node n = NodeFactory.nodeFromRawXmlResource(this, id);
		if (n != null)
		{
			// When ScorebarMods is missing but the XML exists, the two ScoreBar flags keep
			// whatever value they already had; only TWITTER_THUMBS is reassigned.
			if (n.hasChildWithName("ScorebarMods"))
			{
				Node mods = n.getChildWithName("ScorebarMods");
				ScoreBar.LOGO_FOR_SCORE  = mods.getBooleanAttributeWithName("LogoForScore");
				ScoreBar.LIGHT_SCORE     = mods.getBooleanAttributeWithName("LightScorebarScore");
			}
			TWITTER_THUMBS = n.getBooleanChildWithName("TwitterThumbs");
		}
		else
		{
			ScoreBar.LOGO_FOR_SCORE  = false;
			ScoreBar.LIGHT_SCORE     = false;
			TWITTER_THUMBS           = false;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected int getLoadingPath()
	{
		// String resource id of the main feed path. loadWithNode receives the node parsed from it.
		return R.string.LOADING_PATH_HOME;
	}
	
	@Override
	protected void loadWithNode(Node n)
	{	
		// Only the data model is built here. All view work waits for populate, which depends on
		// this field being set.
		data = new HomeData(n);
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		// Raw resource used in place of the main feed when running canned.
		return R.raw.home_current;
	}
	
	private int getCannedListLoadingId()
	{
		// loadListData uses this one canned file for every list state whenever BaseConfig.CANNED
		// is set.
		return R.raw.twitter;
	}
	
	@Override
	protected boolean requestPositionFixWithLoad()
	{
		// A position fix is requested with the load only when the device is not inside the venue.
		return !BaseConfig.inVenue();
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		// Logo drawable name is the TITLEBAR_LOGO_ROOT string plus the current resource id, looked
		// up at run time.
		String identifier = resources.getString(R.string.TITLEBAR_LOGO_ROOT)+BaseConfig.getCurrentResourceId();
		int id = ResourceCache.retrieveDrawableResourceId(this,identifier);
		titlebar.setCenterImage(id);
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

	@Override
	protected void populateViews()
	{
		// Every view that populate and the list callbacks touch is looked up here. This must
		// therefore run before them, or their fields are null.
		setContentView(R.layout.home_activity);
		scoreBar = (ScoreBar)findViewById(R.id.home_activity_score_bar);
		statBox = (StatBox)findViewById(R.id.home_activity_stat_box);
		check_in_view = findViewById(R.id.home_activity_checkin_prompt);
		checkin_close = (ImageButton)findViewById(R.id.home_activity_checkin_prompt_close);
		// Themed backgrounds are found by name: a root string plus the current resource id, the
		// same pattern used for the segment buttons below.
		checkin_close.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,getResources().getString(R.string.button_small_state_root)+BaseConfig.getCurrentResourceId()));
		checkin_go = (FontButton)findViewById(R.id.home_activity_checkin_prompt_checkin);
		checkin_go.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,getResources().getString(R.string.button_small_state_root)+BaseConfig.getCurrentResourceId()));
		leftButton = findViewById(R.id.home_activity_button_left);
		leftButton.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,getResources().getString(R.string.page_seg_l_state_root)+BaseConfig.getCurrentResourceId()));
		leftButtonText = (TextView) leftButton.findViewById(R.id.icon_page_seg2_l_text);
		leftButtonIcon = (ImageView) leftButton.findViewById(R.id.page_seg_icon_left);
		rightButton = findViewById(R.id.home_activity_button_right);
		rightButton.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,getResources().getString(R.string.page_seg_r_state_root)+BaseConfig.getCurrentResourceId()));
		rightButtonText = (TextView) rightButton.findViewById(R.id.icon_page_seg2_r_text);
		rightButtonIcon = (ImageView) rightButton.findViewById(R.id.page_seg_icon_right);
		
		// The adapter starts empty. The list loaders later swap in whole row lists through
		// setItems.
		listAdapter = new HomeListAdapter(this,new ArrayList<HomeRow>());
		// Image loads started by the adapter report back to this activity through mainHandler.
		listAdapter.setCacheListener(this, mainHandler);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		onSeasonView = findViewById(R.id.home_activity_view_in_season);
		offseasonView = findViewById(R.id.home_activity_view_off_season);
		logoBar = findViewById(R.id.home_activity_logo_bar);
		// Hidden until a plays list is shown. populatePlays makes it visible and the media and
		// tweet populators hide it again.
		logoBar.setVisibility(View.GONE);
		logoAway = (ImageView) findViewById(R.id.home_activity_away_logo);
		logoHome = (ImageView) findViewById(R.id.home_activity_home_logo);
		awayLabel = (TextView) findViewById(R.id.home_activity_away_label);
		homeLabel = (TextView) findViewById(R.id.home_activity_home_label);
	}
	
	@Override
	protected void populate()
	{
		// populate the nav bar logo
		updateNavSponsorLogo();
		
		// Only NEWS hides the score bar, stat box and both buttons. Every other state shows them
		// again, which undoes a hide left by an earlier refresh.
		if (data.state == HomeData.HomeState.NEWS)
		{
			scoreBar.setVisibility(View.GONE);
			statBox.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		else
		{
			scoreBar.setVisibility(View.VISIBLE);
			statBox.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
		
		scoreBar.setData(data.scoreBar);
		statBox.setData(data.stats);
		// When a check-in is available, the prompt text and handlers are filled in and the prompt
		// is made visible. The next test may hide it again at once.
		if (data.check_in.available)
		{
			format.formatTextView(
					(TextView)(check_in_view.findViewById(R.id.home_activity_checkin_prompt_text)),
					data.check_in.count+" and counting...");
			// The button label is built from the two tricodes, for example "Check in to AWY vs.
			// HOM".
			checkin_go.setText("Check in to "+data.check_in.away_team.tricode+" vs. "+data.check_in.home_team.tricode);
			checkin_close.setOnClickListener(this);
			checkin_go.setOnClickListener(this);
			check_in_view.setVisibility(View.VISIBLE);
		}
		// Hides the prompt if check-ins are disabled, none is available, the user already checked
		// in to currentGameId, or dismissed it here. Example: available is true but the game id is
		// stored in past check-ins, so the text is filled above and the prompt is still hidden.
		if (!CHECKINS_ENABLED || !data.check_in.available || checkPastCheckins(data.currentGameId) || checkin_dismissed)
		{
			check_in_view.setVisibility(View.GONE);
		}

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	
		// The button text will be different depending on league for
		// certain button states.
		switch(data.state)
		{
		case PREVIEW:
			if (isNBAFeature)
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_preview_nba));
				leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_cal_prev_dark : R.drawable.button_icon_cal_prev_light);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_preview_nba));
				rightButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_cal_next_dark : R.drawable.button_icon_cal_next_light);
			}
			else if (isNHLFeature)
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_preview_nhl));
				leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_cal_prev_dark : R.drawable.button_icon_cal_prev_light);
				rightButtonText.setText(getResources().getString(R.string.home_button_right_preview_nhl));
				rightButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_news_dark : R.drawable.button_icon_news_light);
			}
			break;
		case RECAP:
			if (isNBAFeature)
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_final_nba));
				leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_shot_tracker_dark : R.drawable.button_icon_shot_tracker_light);;
				rightButtonText.setText(getResources().getString(R.string.home_button_right_final_nba));
				rightButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_box_score_dark : R.drawable.button_icon_box_score_light);
			}
			else if (isNHLFeature)
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_final_nhl));
				leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_box_score_dark : R.drawable.button_icon_box_score_light);;
				rightButtonText.setText(getResources().getString(R.string.home_button_right_final_nhl));
				rightButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_news_dark : R.drawable.button_icon_news_light);
			}
			break;
		case CURRENT:
			// In the venue and not canned, the left button offers replays. Otherwise it offers
			// tweets or plays. onClick applies the same test, so the two must stay matched.
			if (Config.inVenue() && !Config.CANNED)
			{
				if (isNBAFeature)
				{
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_in_nba));
					leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
							R.drawable.button_icon_replays_dark : R.drawable.button_icon_replays_light);
				}
				else if (isNHLFeature)
				{
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_in_nhl));
					leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ?
							R.drawable.button_icon_replays_dark : R.drawable.button_icon_replays_light);
				}
			}
			else
			{
				if (isNBAFeature)
				{
					if (!PLAYS_LIST_ENABLED)
					{
						leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out_tweet_nba));
						leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
								R.drawable.button_icon_tweet_dark : R.drawable.button_icon_tweet_light);
					}
					else
					{
						leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out_plays_nba));
						leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ?
								R.drawable.button_icon_shot_tracker_dark : R.drawable.button_icon_shot_tracker_light);
					}
				}
				else if (isNHLFeature)
				{
					leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out_tweet_nhl));
					leftButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
							R.drawable.button_icon_tweet_dark : R.drawable.button_icon_tweet_light);
				}
			}
			
			// The right button in CURRENT opens the box score for both leagues, so only its text
			// resource differs.
			if (isNBAFeature)
			{
				rightButtonText.setText(getResources().getString(R.string.home_button_right_current_nba));
				rightButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? 
						R.drawable.button_icon_box_score_dark : R.drawable.button_icon_box_score_light);
			}
			else if (isNHLFeature)
			{
				rightButtonText.setText(getResources().getString(R.string.home_button_right_current_nhl));
				rightButtonIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ?
						R.drawable.button_icon_box_score_dark : R.drawable.button_icon_box_score_light);
			}
			break;
		}
		
		// Populate and adjust views dependent upon the season type
		if(data.state == HomeData.HomeState.OFFSEASON)
		{
			onSeasonView.setVisibility(View.GONE);
			offseasonView.setVisibility(View.VISIBLE);
			populateOffseason();
		}
		else 
		{
			onSeasonView.setVisibility(View.VISIBLE);
			offseasonView.setVisibility(View.GONE);
		}
		
		// Only the first alert in the feed is considered. Later alerts are ignored on this pass.
		if (data.alerts.size() > 0)
		{
			current_alert = data.alerts.get(0);
			boolean show = true;
			if (current_alert.one_time)
				show = alertHasBeenShown(current_alert.id) ? false : true;
			if (show)
			{
				((TextView)alert.findViewById(R.id.alert_description)).setText(current_alert.text);
				alert_close = alert.findViewById(R.id.alert_view_close);
				alert_close.setOnClickListener(this);
				alert_go = alert.findViewById(R.id.alert_view_go);
				alert_go.setOnClickListener(this);
				// INVISIBLE rather than GONE keeps the go button's space in the layout when the
				// alert has no URL.
				alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.INVISIBLE);
				alert.setVisibility(View.VISIBLE);
			}
		}
		
		// In inside-only mode away from the venue, a full overlay covers the screen. onClick
		// returns early for its clicks, so nothing underneath can be used.
		if (BaseConfig.VENUE_MODE == BaseConfig.VenueMode.INSIDE && !Config.inVenue())
		{
			fullOverlayView.setVisibility(View.VISIBLE);
			fullOverlayView.setOnClickListener(this);
			fullOverlayLabel.setText(getResources().getString(R.string.inside_only_overlay_text));
		}
		
		// CURRENT picks its list from config in place of the feed's List. Other states load a list
		// only when list_state is non-null.
		if( data.state == HomeData.HomeState.CURRENT )
		{
			// The chosen state is written back into data.list_state. The list populators install
			// their rows only when that field is non-null.
			data.list_state = checkInGameListConfiguration();
			
			loadListData( data.list_state );
		}
		else if( data.list_state != null )
		{
			loadListData( data.list_state );
		}

	}
	
	/**
	 * isNHLFeature always gets tweets. Otherwise PLAYS_LIST_ENABLED chooses between plays and
	 * tweets.
	 */
	private HomeData.ListState checkInGameListConfiguration()
	{
		if( isNHLFeature )
			// Force twitter on hockey
			return HomeData.ListState.TWITTER;
		else
			return PLAYS_LIST_ENABLED ? HomeData.ListState.PLAYS : HomeData.ListState.TWITTER;
	}
	
	private void loadRadioData()
	{
		// Loads the radio feed into radioData, then starts the first stream if the feed had any.
		super.loadWithPath(R.string.LOADING_PATH_RADIO,
				new LoadFunctionWrapper()
				{
					@Override
					public void populateCallback()
					{
						// The guard covers both a failed parse that left the field null and an
						// empty stream list.
						if(radioData != null && radioData.size() > 0)
							setRadioStream(radioData.get(0));
					}

					@Override
					public void loadCallback(Node n)
					{
						radioData = new RadioData(n);
					}
				}
				, false, false, false);
	}
	
	/**
	 * Fills up to four fixed title and date slots from data.offseasonData. Example: with two key
	 * dates, max is min(4, 4, 2) = 2, so slots 0 and 1 are written and slots 2 and 3 keep their
	 * earlier text.
	 */
	private void populateOffseason()
	{
		ArrayList<Integer> titleResIds = new ArrayList<Integer>(Arrays.asList(
				R.id.home_activity_offseason_name_0,
				R.id.home_activity_offseason_name_1,
				R.id.home_activity_offseason_name_2,
				R.id.home_activity_offseason_name_3));
		
		ArrayList<Integer>dateResIds = new ArrayList<Integer>(Arrays.asList(
				R.id.home_activity_offseason_date_0,
				R.id.home_activity_offseason_date_1,
				R.id.home_activity_offseason_date_2,
				R.id.home_activity_offseason_date_3));
		
		int i, max;
		max = Math.min(titleResIds.size(), dateResIds.size());
		max = Math.min(max, data.offseasonData.size());
		for (i = 0; i < max; i++)
		{
			int titleResId = titleResIds.get(i);
			int dateResId = dateResIds.get(i);
			KeyDate d = data.offseasonData.get(i);
			format.formatTextView(this, titleResId, d.title);
			format.formatTextView(this, dateResId, d.date);
		}
	}

	/**
	 * Each list state maps to its own feed path, or to the single canned list file when
	 * BaseConfig.CANNED is set. In every case loadCallback parses into a field that
	 * populateCallback then reads, so populateCallback depends on loadCallback having run first.
	 * Any other state starts no load.
	 */
	private void loadListData(final HomeData.ListState state)
	{
		switch(state)
		{
			case MEDIA:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT,
					new LoadFunctionWrapper()
					{
						@Override
						public void populateCallback()
						{
							populateMedia();
						}
	
						@Override
						public void loadCallback(Node n)
						{
							loadMediaWithNode(n);
						}
					}
					, false, false, false);
				break;
			case TWITTER:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER,
					new LoadFunctionWrapper()
					{
						@Override
						public void populateCallback()
						{
							populateTwitter();
						}
	
						@Override
						public void loadCallback(Node n)
						{
							loadTwitterWithNode(n);
						}
					}
					, false, false, false);
				break;
			case PLAYS:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HOME_PLAYS,
					new LoadFunctionWrapper()
					{
						@Override
						public void populateCallback()
						{
							populatePlays();
						}
	
						@Override
						public void loadCallback(Node n)
						{
							loadPlaysWithNode(n);
						}
					}
					, false, false, false);
				break;
		}
	}

	private void loadTwitterWithNode(Node n)
	{
		twitterData = new TwitterData(n);
	}

	/*
	 * Creates each row, assigns cell type and requests tweet
	 * thumbnails when enabled.
	 */
	private void populateTwitter()
	{
		// A fresh list is built on each call, so a refresh replaces the rows instead of appending
		// to them. The header row always comes first.
		twitterRows = new ArrayList<HomeRow>();
		
		twitterRows.add(new HomeRow("LATEST TWEETS"));
		
		for (Tweet t : twitterData)
		{
			twitterRows.add(new HomeRow(t, TWITTER_THUMBS));
			if (TWITTER_THUMBS)
				ImageCache.retreiveImage(mainHandler, t.imageUrl, this, t);
		}
		
		logoBar.setVisibility(View.GONE);
		
		// Rows are held in twitterRows either way, but the adapter is updated only when a list
		// state is set.
		if(data.list_state != null)
		{
			listAdapter.setItems(twitterRows);
			list.invalidateViews();
		}
	}
	
	private void loadPlaysWithNode(Node n)
	{
		playsData = new PlaysData(n);
	}
	
	/*
	 * Creates each row and assigns cell type.
	 */
	private void populatePlays()
	{
		// Teams and the headshot map go to the adapter before any play row is installed, so rows
		// can resolve sides and cached images.
		listAdapter.setTeams(playsData.homeTeam, playsData.awayTeam);
		listAdapter.setThumbMap(headshots);
		// Logos are taken for a light background, whatever the theme is.
		logoAway.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(),playsData.awayTeam.triCode, ThemeManager.BackgroundType.LIGHT));
		logoHome.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(),playsData.homeTeam.triCode, ThemeManager.BackgroundType.LIGHT));
		awayLabel.setText(playsData.awayTeam.mascot);
		homeLabel.setText(playsData.homeTeam.mascot);
		
		playRows = new ArrayList<HomeRow>();
		// Each group adds one heading row followed by one row per play.
		for (Plays ps : playsData)
		{
			playRows.add(new HomeRow(ps.heading));
			for (Play p : ps)
				playRows.add(new HomeRow(p));
		}
		// Add a row if there are no plays so
		// the header will be displayed
		if( playRows.size() < 2 )
			playRows.add( new HomeRow( HomeRow.Type.NO_PLAYS ));

		// The team logo bar belongs to the plays list only.
		logoBar.setVisibility(View.VISIBLE);
		if(data.list_state != null)
		{
			listAdapter.setItems(playRows);
			list.invalidateViews();
		}
	}
	
	private void loadMediaWithNode(Node n)
	{
		mediaData = new MediaData(n);
	}
	
	/*
	 * Creates each row and assigns cell type.
	 */
	private void populateMedia()
	{
		// Each media group adds a header row followed by one row per item, the same shape as the
		// plays list.
		mediaRows = new ArrayList<HomeRow>();
		for (MediaGroup mg : mediaData)
		{
			mediaRows.add(new HomeRow(mg));
			for (MediaItem mi : mg)
				mediaRows.add(new HomeRow(mi));
		}
		
		logoBar.setVisibility(View.GONE);
		
		if(data.list_state != null)
		{
			listAdapter.setItems(mediaRows);
			list.invalidateViews();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The overlay check comes first and returns, so overlay clicks also skip the super.onClick
		// call at the end.
		if (v.equals(fullOverlayView))
		{
			// The overlay swallows clicks
			return;
		}
		else if (v.equals(leftButton))
		{
			// Targets here mirror the labels set in populate for the same state, in-venue test and
			// league flag.
			switch(data.state)
			{
			case PREVIEW:
				if (isNBAFeature)
				{
					Intent intent = new Intent(this, BoxScoreActivity.class);
					// PREVIEW opens the previous game's box score. Every other button opens the
					// current game. Extra keys are literal strings that must match what the target
					// activity reads.
					intent.putExtra("Gametracker activity extra game id", data.previousGameId);
					super.startActivity(intent);
				}
				else if (isNHLFeature)
				{
					Intent intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.previousGameId);
					super.startActivity(intent);
				}
				break;
			case RECAP:
				if (isNBAFeature)
				{
					Intent intent = new Intent(this, ShotTrackerActivity.class);
					intent.putExtra("play by play activity game id", data.currentGameId);
					super.startActivity(intent);
				}
				else if (isNHLFeature)
				{
					Intent intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				break;
			case CURRENT:
				// Same test as in populate, so replays are offered only in the venue and never
				// when canned.
				if (Config.inVenue() && !Config.CANNED)
				{
					if (isNBAFeature)
					{
						Intent intent = new Intent(this, CameraSelectionActivity.class);
						intent.putExtra("Live video activity extra game id", data.currentGameId);
						super.startActivity(intent);
					}
					else if (isNHLFeature)
					{
						Intent intent = new Intent(this, CameraSelectionActivity.class);
						intent.putExtra("Live video activity extra game id", data.currentGameId);
						super.startActivity(intent);
					}
				}
				else
				{
					if (isNBAFeature)
					{
						if (!PLAYS_LIST_ENABLED)
						{
							Intent intent = new Intent(this,TwitterPostActivity.class);
							// Asks the post screen to add the hashtag to the tweet.
							intent.putExtra("Twitter post activity extra append hashtag", true);
							super.startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(this, ShotTrackerActivity.class);
							intent.putExtra("play by play activity game id", data.currentGameId);
							super.startActivity(intent);
						}
					}
					else if (isNHLFeature)
					{
						Intent intent = new Intent(this,TwitterPostActivity.class);
						intent.putExtra("Twitter post activity extra append hashtag", true);
						super.startActivity(intent);
					}
				}
				break;
			}
		}
		else if (v.equals(rightButton))
		{
			// For isNHLFeature, PREVIEW and RECAP open the preview and recap screens. Every other
			// right-button case opens the box score.
			switch(data.state)
			{
			case PREVIEW:
				if (isNBAFeature)
				{
					Intent intent = new Intent(this,BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				else if (isNHLFeature)
				{
					Intent intent = new Intent(this,PreviewActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				break;
			case RECAP:
				if (isNBAFeature)
				{
					Intent intent = new Intent(this,BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				else if (isNHLFeature)
				{
					Intent intent = new Intent(this,RecapActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				break;
			case CURRENT:
				if (isNBAFeature)
				{
					Intent intent = new Intent(this,BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				else if (isNHLFeature)
				{
					Intent intent = new Intent(this,BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(intent);
				}
				break;
			}
		}
		else if (v.equals(checkin_close))
		{
			check_in_view.setVisibility(View.GONE);
			// The dismissal lives only in this instance, so a refresh keeps the prompt hidden, but
			// a new activity shows it again.
			checkin_dismissed = true;
		}
		else if (v.equals(checkin_go))
		{
			// Marked on the shared check-in object before either path, so the flow knows it began
			// on this screen.
			data.check_in.came_from_home = true;
			// Registers this activity so onCheckinSent can hide the prompt once the post
			// completes.
			CheckInPostActivity.setCheckinListener(this);
			if (Config.CANNED)
			{
				// When canned, the locations picker opens directly with the check-in data instead
				// of contacting the service.
				Intent i = new Intent(this, LocationsActivity.class);
				i.putExtra("Locations activity data check in", data.check_in);
				this.startActivity(i);
			}
			else
			{
				final Activity activity = this;
				// requestCheckinSync runs on a new thread to keep the UI thread free. Callbacks
				// that follow must therefore post their view changes back to the UI thread.
				new Thread()
				{
					@Override
					public void run()
					{
						checkinsManager.requestCheckinSync(activity, data.check_in);
					}
				}.start();
			}
		}
		else if (v.equals(alert_close))
		{
			// Closing hides the banner for this instance only. One-time alert ids were already
			// recorded when the alert was shown.
			alert.setVisibility(View.GONE);
		}
		else if (v.equals(alert_go))
		{
			// The alert link opens in the web screen with the alert id as the minor analytics
			// resource.
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("Web activity extra title", current_alert.title);
			i.putExtra("Web activity extra url", current_alert.url);
			i.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_alert_link));
			i.putExtra("Web activity extra analytics minor res", current_alert.id);
			this.startActivity(i);
		}
		// Every click except the overlay also passes to the base class handler.
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The action depends only on the row type: media rows play, tweet rows open the tweet, and
		// headers or play rows do nothing.
		HomeRow r = listAdapter.itemAtIndex(position);
		switch(r.type)
		{
		case MEDIA:
			// The carrier is checked only when the exclusive feature is on and the item is marked
			// exclusive. In every other case the item plays directly.
			if (Config.VZW_EXCLUSIVE_ENABLED)
			{
				if (r.mediaItem.vzw_exclusive)
				{
					if ((CarrierData.getCarrier() == CarrierData.WirelessCarrier.VZW))
						MediaActivity.playMediaItem(this, r.mediaItem, this.getResourceId(r.mediaItem.type));
					else
						Popup.popup(this,"Verizon Exclusive Content","The content you have selected is only available for Verizon Wireless customers.  If you have received this message in error please email support@example.com with your phone model.");
				}
				else
					MediaActivity.playMediaItem(this, r.mediaItem, this.getResourceId(r.mediaItem.type));
			}
			else
				MediaActivity.playMediaItem(this, r.mediaItem, this.getResourceId(r.mediaItem.type));
			break;
		case TWEET:
		case TWEET_THUMB:
			TwitterActivity.openTweet(this, r.tweet);
			break;
		}
	}
	
	/**
	 * Only VIDEO maps to an analytics resource. Every other media type returns null, and that null
	 * is passed on to playMediaItem.
	 */
	private String getResourceId(MediaItem.Type type)
	{
		switch(type)
		{
		case VIDEO:
			return this.getResources().getString(R.string.analytics_res_major_video_vod);
		}
		return null;
	}
	
	/**
	 * Runs the view change on the UI thread because the check-in may complete off it. The
	 * exception is not read, so the prompt hides whether or not the check-in succeeded.
	 */
	public void onCheckinSent(Exception e)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				check_in_view.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Reads the game ids stored under the check-in preferences, falling back to "" when none are
	 * saved, and tests whether this game is among them.
	 */
	private boolean checkPastCheckins(String id)
	{
		SharedPreferences settings = super.getSharedPreferences("Check in activity preferences", Context.MODE_PRIVATE);
		String checkin_id_string = settings.getString("Check in activity preference check in game ids", "");
		ArrayList<String> user_checkins = Tokenizer.tokenizeString(checkin_id_string);
		return user_checkins.contains(id);
	}

	/**
	 * The tag's type decides which cell to update. Media cells are found by item id, play cells by
	 * description, and tweet cells by the tweet object. A cell that has scrolled away or a null
	 * image leaves the view untouched.
	 */
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		if (tag instanceof MediaItem)
		{
			MediaItem mi = (MediaItem)tag;
			View cell_view = list.findViewWithTag(mi.id);
			if ((cell_view != null) && (image != null))
			{
				format.formatImageView(cell_view, R.id.home_activity_list_item_media_thumb, image,true);
				cell_view.postInvalidate();
			}
		}
		else if (tag instanceof Play)
		{
			Play p = (Play)tag;
			// The headshot is stored before the cell lookup, even when image is null, so rows
			// built later can take it from the map.
			this.headshots.put(p.thumb_url, image);
			View cell_view = list.findViewWithTag(p.description);
			if ((cell_view != null) && (image != null))
			{
				// The play type picks the home or away headshot view inside the cell.
				View v = format.formatImageView(cell_view, (p.type == Play.PlayType.HOME) ? R.id.home_pbp_home_list_item_headshot_thumb : R.id.home_pbp_away_list_item_headshot_thumb, image,true);
				v.postInvalidate();
			}
		}
		else if (tag instanceof Tweet)
		{
			Tweet t = (Tweet)tag;
			// Storing the bitmap on the tweet lets the row show it when rebuilt, even if no cell
			// is on screen now.
			t.image = image;
			View cell_view = list.findViewWithTag(t);
			if ((cell_view != null) && (image != null))
				format.formatImageView(cell_view, R.id.twitter_row_tweet_thumb, image);
		}
		
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_home;
	}
	
	/**
	 * Check for Verizon acceptance and display popup if needed
	 */
	private void checkAcceptanceStatus()
	{
		final SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		boolean hasAccepted = pref.getBoolean(PREF_ACCEPT_VZW_TERMS, false);
		if (!hasAccepted)
		{
			final String terms = this.loadVerizonTermsText();
			final HomeActivity homeActivity = this;
			Popup.actionPopup(this, 
							this.getResources().getString(R.string.VZW_SHORT_TERMS_TITLE),
							this.getResources().getString(R.string.VZW_TERMS_AGREE),
							new Runnable() {public void run(){
								SharedPreferences.Editor edit = pref.edit();
								edit.putBoolean(PREF_ACCEPT_VZW_TERMS, true);
								edit.commit();
							}}, "Agree",
							new Runnable() {public void run(){
								Popup.actionPopup(homeActivity,
													HomeActivity.this.getResources().getString(R.string.VZW_LONG_TERMS_TITLE),
													terms,
													new Runnable() {public void run(){
														HomeActivity.this.checkAcceptanceStatus();
													}}, "Done");
							}}, "View Agreement",
							new Runnable() {public void run(){
								HomeActivity.this.finish();
							}}, "Disagree"
			);	
		}
	}
	
	/**
	 * Loads the Verizon terms text from the raw resources.
	 * @return the terms text, or an error message if it could not be read
	 */
	private String loadVerizonTermsText()
	{		
		try
		{
			// Reads the whole raw resource in 4K chunks into memory. new String decodes the bytes
			// with the platform default charset.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
	        InputStream in = this.getResources().openRawResource(R.raw.verizon_terms);
	        byte[] buf = new byte[4 * 1024]; // 4K buffer
	        int bytesRead;
	        while ((bytesRead = in.read(buf)) != -1) 
	        {
	            out.write(buf, 0, bytesRead);
	        }
	        return new String(out.toByteArray());
		}
		catch (IOException e)
		{
			DLog.e("Error loading license agreement", e);
		}
		
		// Reached only when reading failed. The popup then shows this text in place of the terms.
		return "Error loading license agreement.";
	}
	
	/**
	 * Acts as a test-and-set. The first call for "a1" returns false and records "a1"; every later
	 * call for "a1" returns true.
	 */
	private boolean alertHasBeenShown(String alert_id)
	{
		loadAlertIds();
		boolean contained = previous_alerts.contains(alert_id);
		if (!contained)
			addAlertId(alert_id);
		return contained;
	}
	
	private void loadAlertIds()
	{
		// Preferences are reread on every call, so the alerts string is current before addAlertId
		// appends to it.
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		alerts = pref.getString(PREF_ALERTS, "");
		previous_alerts = Tokenizer.tokenizeString(alerts);
	}
	
	private void addAlertId(String id)
	{
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// A comma is added only after existing ids: "" becomes "a1", then "a1" becomes "a1,b2".
		if (alerts.length() > 0)
			alerts += ',';
		alerts += id;
		edit.putString(PREF_ALERTS, alerts);
		// commit writes the preference synchronously before returning.
		edit.commit();
	}

	@Override
	protected Intent getIntentForWebActivity()
	{
		// These hooks give the base class the web screen and the same literal extra keys used for
		// the alert link in onClick.
		return new Intent(HomeActivity.this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}
	
	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}
	
	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}
	
	/**
	 * TimeFuse reports whether use is still authorized. When it is not, a notice is shown whose
	 * only button ends the whole process through System.exit.
	 */
	public void onFuseStatusUpdated(boolean authorized)
	{
		if (!authorized)
			Popup.actionPopup(HomeActivity.this, "Attention","This message will appear only for the FIRST time that you view this demo or if the demo has expired. The demo will expire 4 weeks from the first time you view the demo.   If this is the FIRST time that you are viewing this demo, please check that you have Internet access for the first launch.  If you continue to see this message, please ensure that your device clock is functioning correctly.   If you face technical issues or your demo has EXPIRED, please contact support@example.com.",
					new Runnable(){public void run(){System.exit(0);}}, "OK");
		
	}
}
