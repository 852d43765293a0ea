/*
 * Lets the user write a check-in note of up to 140 characters, optionally share it on Twitter and
 * Facebook, and send it. onCreate reads the chosen location and either a game check-in or a venue
 * check-in from the intent. A game check-in is wrapped in a VenueCheckin, so the sharing code
 * handles both kinds in one shape. The send button calls requestSubmit, which blocks double
 * submission and runs submitSync on a worker thread. The services manager reports back through
 * onCheckinSent, which posts the shares, shows a confirmation, and opens the matching check-in
 * list.
 */
package com.belravel.venues.mobile.checkin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.checkin.data.VenueCheckin;
import com.belravel.venues.mobile.home.data.AvailableCheckinData;
import com.belravel.venues.mobile.settings.social.TwitterSettingsActivity;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.util.config.Config;

/**
 * 
 * This activity lets the user post a comment along with the check-in
 * and/or share it on twitter/facebook.
 *
 */
public class CheckInPostActivity extends YinzMenuActivity implements View.OnClickListener, CheckinServicesManager.CheckinSentListener
{
	/** extra holding location object */
	public static final String EXTRA_LOCATION = "Checkin post activity extra location object";
	/** extra holding prefix text */
	public static final String EXTRA_PREFIX = "Checkin post activity prefix";
	/** extra holding service name */
	public static final String EXTRA_SERVICE_NAME = "Checkin post activity extra service name";
	/** extra for appending a hashtag */
	public static final String EXTRA_APPEND_HASHTAG = "Checkin post activity extra append hashtag";
	/** extra holding social checkin data object */
	public static final String EXTRA_DATA_VENUE_CHECKIN = "CheckInPostActivity extra data venue checkin";
	
	
	private EditText input;
	private TextView charsLeft;
	private TextView date;
	private TextView event;
	private TextView location;
	private TextView service;
	/**
	 * Game check-in data. It is read only when Config.CANNED is off and no venue check-in extra is
	 * present.
	 */
	private AvailableCheckinData check_in;
	/**
	 * Holds the event, venue and comment used for every share, for both kinds of check-in.
	 */
	private VenueCheckin venue_checkin;
	private Location location_obj;
	private View buttonSend;
	private View buttonFacebook;
	private View buttonTwitter;
	/**
	 * Set in requestSubmit and cleared in onCheckinSent, which can run on a worker thread.
	 * volatile makes the cleared value visible on the UI thread.
	 */
	private volatile boolean submitting;
	private CheckinServicesManager checkinsManager;
	private String service_name;
	/**
	 * This activity as a listener, passed to checkInSync from the worker thread.
	 */
	private CheckinServicesManager.CheckinSentListener this_activity;
	private TwitterSettings settings;
	private String note;
	private boolean isVenueCheckin;

	/**
	 * Static, so it is shared by every instance of this activity. When set, it is notified after
	 * each successful check-in.
	 */
	private static CheckinServicesManager.CheckinSentListener checkin_listener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		Intent intent = super.getIntent();
		if(!Config.CANNED)
		{
			check_in = (AvailableCheckinData) intent.getSerializableExtra("Locations activity data check in");
			service_name = intent.getStringExtra(EXTRA_SERVICE_NAME);
			if (intent.hasExtra(EXTRA_DATA_VENUE_CHECKIN)) {
				isVenueCheckin = true;
				venue_checkin = (VenueCheckin) intent.getSerializableExtra(EXTRA_DATA_VENUE_CHECKIN);
			}
		}
		
		// Read in both modes. For a game check-in, its name becomes the venue of the wrapping
		// VenueCheckin.
		location_obj = (Location) intent.getSerializableExtra(EXTRA_LOCATION);
		// A game check-in gets its note, and is shared, as one at the chosen location.
		if (!isVenueCheckin)
			venue_checkin = new VenueCheckin(location_obj.name, Config.CANNED ? "" : check_in.event, "", "", "");

		checkinsManager = CheckinServicesManager.getInstance(this);
		
		this_activity = this;
		
		submitting = false;
		
		settings = new TwitterSettings(this);
		
		super.onCreate(savedInstanceState);	
	}
	
	
	@Override
	protected void onResume() 
	{
		
		super.onResume();
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.checkin_post_activity);
		
		event = (TextView) findViewById(R.id.checkin_post_activity_event_text);
		location = (TextView) findViewById(R.id.checkin_post_activity_location_text);
		date = (TextView) findViewById(R.id.checkin_post_activity_date_text);
		service = (TextView) findViewById(R.id.checkin_post_activity_service_text);
		
        buttonTwitter = findViewById(R.id.checkin_post_twitter);
        ImageView imgTwitter = (ImageView) buttonTwitter.findViewById(R.id.view_icon_button_square_icon);
        imgTwitter.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_twitter_dark : R.drawable.button_icon_twitter_light);
        buttonTwitter.setPadding(0, 0, 15, 0);
        buttonTwitter.setOnClickListener(this);
        
        buttonFacebook = findViewById(R.id.checkin_post_facebook);
        ImageView imgFacebook = (ImageView) buttonFacebook.findViewById(R.id.view_icon_button_square_icon);
        imgFacebook.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_facebook_dark : R.drawable.button_icon_facebook_light);
        buttonFacebook.setOnClickListener(this);
        
        // if FB places chosen, hide the FB button
      	if(checkinsManager.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES)
      		buttonFacebook.setVisibility(View.INVISIBLE);
		

		if(Config.CANNED)
		{
			event.setText("PACKERS vs. FALCONS");
			location.setText(location_obj.name);
			location.setLines(1);
			date.setText("November 28, 2010");
			service.setText(checkinsManager.selectedService() == CheckinServicesManager.CheckinServiceSelection.FOURSQUARE ? "via Foursquare " : "via Facebook ");
		}
		else
		{
			// A venue check-in shows its venue and its formatted date and time. A game check-in
			// shows the event and date from AvailableCheckinData.
			event.setText((isVenueCheckin ? venue_checkin.venue : check_in.event));
			date.setText((isVenueCheckin ? venue_checkin.formatted_date + "  " + venue_checkin.formatted_time : check_in.date));
			location.setText(location_obj.name);
			location.setLines(1);
			service.setText("via " + service_name  + " ");
		}
		
	
		charsLeft = (TextView) findViewById(R.id.checkin_post_chars_left);
		input = (EditText) findViewById(R.id.checkin_post_input);
		input.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{	
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				// Shows the characters left out of 140. For example, a 25-character note shows
				// 115, and a longer note shows a negative number; submitSync cuts the note to 140
				// characters.
				charsLeft.setText(""+(140-input.getText().length()));
			}
			
		});
		
		populateInput();
	}
	
	@Override
    protected void populateTitlebar() 
    {
        super.populateTitlebar();
        titlebar.setCenterTitle("Check-in Note");
        
        // Kept so that onClick can tell the send button apart from the other clickable views.
        buttonSend = titlebar.setRightIconButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_check_dark : R.drawable.button_icon_check_light, this, BaseConfig.RESOURCE_VERSION);
    }
	
	private void populateInput()
	{
		input.setText("");
		input.setSelection(0);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.equals(buttonSend))
			requestSubmit();
		else if(v.equals(buttonTwitter))
        {
            // When Twitter is not authorized, a prompt appears and the button is forced off. A
            // share can therefore only be selected after authorization.
            boolean authorized = checkTwitterAuthorization();
            
            if(!authorized)
            {
                buttonTwitter.setSelected(false);
                return;
            }
            
            buttonTwitter.setSelected(!buttonTwitter.isSelected());
        }
        else if(v.equals(buttonFacebook))
        {
            // Same rule for Facebook: the button only toggles once FacebookManager reports that
            // authorization is in place.
            boolean authorized = FacebookManager.checkAuthorization(this);
            
            if(!authorized)
            {
                buttonFacebook.setSelected(false);
                return;
            }
            
            buttonFacebook.setSelected(!buttonFacebook.isSelected());
        }
		// Also runs for the buttons handled above, so the base class still gets every click.
		super.onClick(v);
	}
	
	
	/**
	 * Sends analytics report and checks in sync
	 */
	private void requestSubmit()
	{
		// Blocks a second send while one is in progress. The flag is cleared at the end of
		// onCheckinSent, whether the check-in succeeded or failed.
		if(submitting)
			return;
		submitting = true;
		
		// report analytics
		String minorType = getResources().getString(R.string.analytics_event_minor_checkin_submit);
		AnalyticsManager.registerEvent(
			getAnalyticsMajorString(),
			getAnalyticsMinorString(),
			minorType,
			getAnalyticsTeamId()
		);
		
		super.showSpinner();
		
		// The check-in itself is sent from a worker thread, while the spinner is shown on the UI
		// thread.
		new Thread()
		{
			public void run()
			{
				submitSync();
			}
		}.start();
	}
	
	/**
	 * Checks in using the checkin services manager
	 */
	private void submitSync()
	{
		note = input.getText().toString();
		
		// For example, a 150-character note is cut to its first 140 characters.
		if(note.length() > 140)
			note = note.substring(0, 140);
		
		// Storing the cut note here means the tweet and the Facebook post use the same text that
		// was checked in.
		venue_checkin.comment = note;
		
		if(Config.CANNED)
		{
			SystemClock.sleep(1000);
			// In CANNED mode, waits one second and reports success directly, without contacting
			// the services manager.
			onCheckinSent(null);
		}
		else
		{
			checkinsManager.checkInSync(location_obj, note, this_activity);
		}
		
	}
	
	
	
	/**
	 * Notifies the user of the status of his check-in
	 */
	public void onCheckinSent(final Exception e)
	{

		// Posted to the UI thread because this callback can run on a worker thread, as the CANNED
		// path in submitSync shows.
		runOnUiThread(new Runnable(){
			public void run(){
				hideSpinner();
			}});
		
		if(e == null)
		{
			// trigger listener
			if(checkin_listener != null)
				checkin_listener.onCheckinSent(null);
			
			// Only a game check-in is also reported to the server. The request is a POST to the
			// submit path with the game id appended, using the selected service's URL parameter.
			if(!Config.CANNED && isVenueCheckin == false)
			{
				new Thread()
        		{
        			public void run()
        			{
        				ConnectionFactory.getConnection(BaseConfig.BASE_URL + getResources().getString(R.string.LOADING_PATH_CHECKIN_SUBMIT) + check_in.id, ConnectionFactory.RequestMethod.POST, null, null, checkinsManager.getServiceUrlParameter(), true);
        			}
        		}.start();
			}
			
			if(buttonTwitter.isSelected())
			{
				final Resources res = getResources();
				final Activity activity = this;

				runOnUiThread(new Runnable(){
					public void run(){
						
						// The hashtag is found by looking up a string resource named
						// twitter_hashtag_root plus the current resource id. The tweet reads:
						// hashtag, note, then "(@ venue)".
						settings.sendTweet(res.getString(ResourceCache.retrieveStringResourceId(
										activity, 
										res.getString(R.string.twitter_hashtag_root) + BaseConfig.getCurrentResourceId()
								))
								+ " "
								+ venue_checkin.comment
								+ " (@ "
								+ venue_checkin.venue
								+ ")", null);
					}});
			}
			
			if(buttonFacebook.isSelected())
			{
				runOnUiThread(new Runnable(){
					public void run(){
						
						postToFacebook();
					}});
			}
			
			final Activity activity = this; 
			// The navigation happens when the user presses OK on the confirmation.
			Popup.actionPopup(this, "Check-in Sent", "You have successfully checked in!", new Runnable()
			{		

				@Override
				public void run() 
				{
					if (isVenueCheckin) {
						Intent i = new Intent(activity, VenueCheckInActivity.class);
						// A venue check-in reopens the venue list with the check-in passed as its
						// network string.
						i.putExtra("Checkin activity extra current check in node string", venue_checkin.toNetworkString());
						NavigationManager.setSecondIntent(activity, i);
					} else {
						Intent i = new Intent(activity, CheckInActivity.class);
						// A game check-in passes the game id and location name, which
						// CheckInActivity stores in its preferences on a fresh start.
						i.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID, (Config.CANNED ? "2010112805" : check_in.id));
						i.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_LOC, location_obj.name);
						
						// When the game check-in came from home, the list is set as the second
						// intent. Otherwise the stack is popped to the second activity and the
						// list is started on top of it.
						if(CheckInPostActivity.this.check_in != null && CheckInPostActivity.this.check_in.came_from_home)
						{
							NavigationManager.setSecondIntent(activity, i);					
						}
						else
						{
							NavigationManager.popToSecondActivity();
							startActivity(i);
						}
					}
					
				}},"OK");
		}
		else
		{
			
			
			DLog.e("Error Checking In", e);
			Popup.popup(this, "Error checking in", "An error occurred while checking in.  Please try again later.");
		}
		
		// Cleared after either outcome, so the user can send again after an error.
		submitting = false;
			
	}
	
	
	/**
	 * Attempts to authorize a twitter account.
	 * 
	 * @return true if already authorized 
	 */
	private boolean checkTwitterAuthorization()
	{
		boolean auth = true;
		if(!settings.isAuthorized() && !Config.CANNED)
		{
			// Returns false as soon as the prompt is shown, whatever the user then chooses. A
			// later tap on the button checks authorization again.
			Popup.actionPopup(this, "Not authorized", "You have not yet authorized a twitter account.  Would you like to do so now?", new Runnable()
			{
				public void run()
				{
					launchTwitterSettings();
				}
			}, "Authorize", new Runnable()
			{
				public void run(){}
			}, "Cancel");
			auth = false;
		}

		return auth;
	}
	
	/**
	 * Forwards to Twitter settings activity
	 */
	private void launchTwitterSettings()
	{
		Intent intent = new Intent(this, TwitterSettingsActivity.class);
		// The settings are handed over through a static field rather than the intent.
		TwitterSettingsActivity.SETTINGS = settings;
		super.startActivity(intent);
	}
	
	private void postToFacebook()
	{
		Bundle parameters = new Bundle();
		// Builds the post's name, caption and description from the check-in, the service user name
		// and the selected service.
		parameters.putString("name", checkinsManager.getServiceUserName() + " checked in to the " + venue_checkin.venue + " via " + checkinsManager.selectedServiceString());
		parameters.putString("caption", venue_checkin.event);
		parameters.putString("description", venue_checkin.comment);
		
		new Thread()
		{
			public void run()
			{
				// A failed post is only logged. The check-in itself has already succeeded by this
				// point.
				try
				{
					FacebookManager.getFacebook().request("/me/feed", parameters, "POST");
				}
				catch(Exception e)
				{
					DLog.v("Caught exception posting to facebook");
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	
	/**
	 * Sets the listener notified when a check-in is sent successfully
	 */
	public static void setCheckinListener(CheckinServicesManager.CheckinSentListener listener)
	{
		checkin_listener = listener;
	}
	
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_checkin_note;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		// For a game check-in, the game id is reported as the minor analytics string. In CANNED
		// mode and for a venue check-in, it is empty.
		return (!Config.CANNED && !isVenueCheckin ? check_in.id : "");
	}

}
