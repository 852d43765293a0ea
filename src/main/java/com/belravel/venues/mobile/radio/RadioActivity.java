/*
 * Shows one play/stop button per radio stream loaded from a data node and drives a shared
 * RadioService through static state that outlives each page instance: the playing stream id, a
 * per-stream listener map and a per-stream pending flag. A tap on the playing stream stops it. A
 * tap on another stream starts it, first stopping any stream already playing and resuming in
 * onRadioStopped. Geo-fenced streams start only when the market mode is IN_MARKET; otherwise a
 * location fix is requested, and the pending flag lets populate retry the start later.
 * block_clicks holds off taps until a start, stop or refusal is reported back.
 */
package com.belravel.venues.mobile.radio;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.radio.GeoFencedRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioButtonParent;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioActivity extends LoadingActivity implements View.OnClickListener, RadioButtonParent {

	/**
	 * Built by the first page that is created and reused by every later page, so stopService and
	 * startService target the same RadioService.
	 */
	public static Intent radio_intent;
	/**
	 * Written through setPlayingStreamId; populate compares each stream id with it to decide
	 * whether a button shows play or stop.
	 */
	public static String playing_stream_id = ""; // no stream playing
	/**
	 * Static, so a stream's listener, and any location fix it is waiting on, survives the page
	 * being recreated; setupRadioListener rebinds it to the new views.
	 */
	private static HashMap<String, RadioButtonListener> listener_map = new HashMap<String, RadioButtonListener>();
	/**
	 * Maps a stream id to true while a fenced stream waits for a location fix; populate retries
	 * every id still marked true.
	 */
	private static HashMap<String, Boolean> pending_map = new HashMap<String, Boolean>();

	
	private RadioData streams;
	private LinearLayout buttonFrame;
	private ArrayList<View> radioButtons; 
	private RadioButtonListener current_listener;
	private RadioButtonListener old_listener;
	
	private Stream current_stream;
	private Stream old_stream;
	
	/**
	 * Set when a radio tap is accepted. It is cleared by onRadioStarted, by onRadioStopped when no
	 * start is queued, by onUnauthorizedLocation, or by the early exits in onClick, so only one
	 * start or stop is in flight.
	 */
	private boolean block_clicks;
	/**
	 * Set when another stream must stop before the tapped one can start; onRadioStopped consumes
	 * it and starts current_stream.
	 */
	private boolean pending_start = false;
	private String message_leaving;
	private String message_unauthorized;
	private boolean icon_button_style;
	/**
	 * Latest fix request reported as acceptable; initiateRadioService reads its reason and
	 * timeToFix and reuses it for the next fix.
	 */
	private BetterGeoLocationManager.GeoFixRequest latest_request;
	private boolean alreadyPromptedLBS;
	
	/**
	 * 01 is an octal literal with value 1; onActivityResult matches it on return from the settings
	 * screen.
	 */
	private static final int REQUEST_LOC_SETTINGS=01;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the first page creates the service intent; later pages keep the static one.
		if (RadioActivity.radio_intent == null) RadioActivity.radio_intent = new Intent(this, RadioService.class);
		radioButtons = new ArrayList<View>();
		
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.radio_page_config);
		// An empty Leaving or Unauthorized text makes the matching popup fall back to a built-in
		// message that gives the fence radius in miles.
		message_leaving = n.getChildWithName("Messages").getTextForChild("Leaving");
		message_unauthorized = n.getChildWithName("Messages").getTextForChild("Unauthorized");
		icon_button_style = n.getBooleanChildWithName("IconButtonStyle");
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(getResources().getString(R.string.radio_page_title));
	}
	

	@Override
	public void populateViews() {
		setContentView(R.layout.radio_activity);
		buttonFrame = (LinearLayout)findViewById(R.id.radio_activity_button_frame);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_RADIO;
	}

	@Override
	protected void loadWithNode(Node node) {
		streams = new RadioData(node);
	}

	@Override
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return false;
	}
	
	@Override
	protected void populate() {
		
		// Clearing the frame first keeps a refresh from adding a second set of buttons.
		buttonFrame.removeAllViews();
		for(int i=0 ; i < streams.size(); i++)
		{
			final Stream s = streams.get(i);
			
			// icon_button_style, read from the page config, picks the icon or text layout and the
			// matching view ids; only the text layout shows the stream label.
			View button = inflate.inflate(icon_button_style ? R.layout.radio_button : R.layout.radio_text_button, null);
			
			ImageView play = (ImageView)button.findViewById(icon_button_style ? R.id.radio_button_play : R.id.radio_text_button_play);
			ImageView stop = (ImageView)button.findViewById(icon_button_style ? R.id.radio_button_stop : R.id.radio_text_button_stop);
			ImageView buffer = (ImageView)button.findViewById(icon_button_style ? R.id.radio_button_buffer : R.id.radio_text_button_buffer);

			if (!icon_button_style) {
				TextView text = (TextView)button.findViewById(R.id.radio_text_button_text);
				text.setText(s.label);
			}
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            // The tag carries the Stream so onClick can tell which stream a button belongs to.
            button.setTag(s);
            radioButtons.add(button);
            
            setupRadioListener(button, play, stop, buffer, s);
            
            // Only the button whose stream id equals playing_stream_id shows stop; while the id is
            // empty, no button matches.
            if (RadioActivity.playing_stream_id.equals(s.id))
            {
            	play.setVisibility(View.INVISIBLE);
            	stop.setVisibility(View.VISIBLE);
            }
            else
            {
            	play.setVisibility(View.VISIBLE);
            	stop.setVisibility(View.INVISIBLE);
            }
            buttonFrame.addView(button);
            
            // initialize the pending boolean if necessary
            if( !RadioActivity.pending_map.containsKey(s.id) ) RadioActivity.pending_map.put(s.id, new Boolean(false));
		}
		
		
		// Check to see if any streams are pending
		for(String id : RadioActivity.pending_map.keySet()) 
		{
			// This loop runs after every button and listener is built, because
			// initiateRadioService needs both the listener_map entry and the pending_map entry for
			// the id.
			if (RadioActivity.pending_map.get(id).booleanValue())
			{
				// streamFromId returns null for an id missing from the current data, and
				// initiateRadioService then does nothing.
				initiateRadioService(streamFromId(id, streams), RadioActivity.listener_map.get(id));
			}
		}
	}

	/**
	 * Linear search by id; the first match wins, and null is returned when none matches.
	 */
	private Stream streamFromId(String id, RadioData streams) {
		Stream s = null;
		for (Stream ss : streams)
		{
			if (id.equals(ss.id))
			{
				s = ss;
				break;
			}
		}
		return s;
	}

	/**
	 * Fenced streams get the GeoFencedRadioButtonListener built by newFencedListener, and other
	 * streams get a plain RadioButtonListener. An existing listener is rebound to this page's
	 * views through setButtonData rather than replaced, so its state carries over.
	 */
	private void setupRadioListener(View button, ImageView play, ImageView stop, ImageView buffer, final Stream s) {
		if(s.is_fenced)
		{
			GeoFencedRadioButtonListener l = (GeoFencedRadioButtonListener) RadioActivity.listener_map.get(s.id);
			if (l == null)
			{
				l = newFencedListener(this, button, play, stop, buffer, s);
						
				RadioActivity.listener_map.put(s.id, l);
			}
			else
			{
				l.setButtonData(this, button, play, stop, buffer, s);
			}
			if (RadioActivity.playing_stream_id.equals(s.id))
			{
				// The running service's listener is switched to the one now bound to these
				// buttons.
				RadioService.listener=l;
			}
		}
		else
		{
			RadioButtonListener l = RadioActivity.listener_map.get(s.id);
			if (l == null)
			{
				l = new RadioButtonListener(this, button, play, stop, buffer, s);
				RadioActivity.listener_map.put(s.id, l);
			}
			else
			{
				l.setButtonData(this, button, play, stop, buffer, s);
			}
			if (RadioActivity.playing_stream_id.equals(s.id))
			{
				RadioService.listener=l;
			}
		}
	}

	/**
	 * Converts meters to whole miles for popup text; for example, 8047 / 1609.344 is about 5.0 and
	 * gives "5".
	 */
	private String getMiles(int rad_meters) {
		return String.valueOf(Math.round(rad_meters / 1609.344f));
	}

	/**
	 * Static, so the anonymous listener holds no reference to the page that created it; each
	 * callback casts button_parent, which setButtonData rebinds to the current page.
	 */
	private static GeoFencedRadioButtonListener newFencedListener(RadioActivity parent, View button, ImageView play, ImageView stop, ImageView buffer, final Stream s) {
		return new GeoFencedRadioButtonListener(parent, button, play, stop, buffer, s)
		{
			@Override
			public void onAcceptiblePositionFix(Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request) {

				DLog.v("Received acceptible fix accuracy of: " + acceptible_fix.getAccuracy());
				DLog.v("Received acceptible fix of: Lat: " + acceptible_fix.getLatitude() + " Long: " + acceptible_fix.getLongitude());
				
				// store the latest successful request for use in calls to initiateRadioService
				// of the page that the listener (kept in listener_map) is bound to now
				RadioActivity page = (RadioActivity) this.button_parent;
				page.latest_request = request;
				BaseConfig.updateBestLocation(acceptible_fix.getLatitude(),acceptible_fix.getLongitude(),acceptible_fix.getAccuracy());
				
				page.refresh(false);
			}

			@Override
			public void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest request) {

				RadioActivity page = (RadioActivity) this.button_parent;
				// The configured text wins when it is non-empty; otherwise the stream radius is
				// shown in miles.
				Popup.popup(
						this.button_parent,
						"Radio Unavailable",
						page.message_unauthorized.equals("") ? "This radio stream is restricted to a " + page.getMiles(s.radius) + " mile radius around the arena.  Please try again when you are within the authorized broadcast region." : page.message_unauthorized
				);
				
				page.stopService(radio_intent);
				// nothing played, so no onRadioStopped will free the buttons
				page.block_clicks = false;
			}

			@Override
			public void onEnteringRadius() {
			}

			@Override
			public void onLeavingRadius() {
				
				RadioActivity page = (RadioActivity) this.button_parent;
				Popup.popup(
						this.button_parent,
						"Radio Unavailable",
						page.message_leaving.equals("") ? "This radio stream is restricted to a " + page.getMiles(s.radius) + " mile radius around the arena.  We are unable to continue streaming the broadcast until you re-enter the authorized broadcast region." : page.message_leaving
				);
				
				page.stopService(radio_intent);
			}
		};
	}
	

	@Override
	public void onClick(View v) 
	{
		// Only stream buttons are handled here; other views go straight to super.onClick.
		if(radioButtons.contains(v))
		{
			// A tap while a start or stop is still in flight is ignored.
			if(block_clicks) return;
			block_clicks = true;
			
			// The previous selection is saved so that a tap on a disabled stream can restore it
			// below.
			old_stream = current_stream;
			old_listener = current_listener;
			
			current_stream = (Stream)v.getTag();
			current_listener = RadioActivity.listener_map.get(current_stream.id);
			
			if (!current_stream.is_enabled)
			{
				// Only ALWAYS and GAME streams get an explanation; other types are refused without
				// a popup.
				switch(current_stream.type)
				{
				case ALWAYS:
					Popup.popup(this, "Radio Unavailable", "This radio stream is temporarily unavailable.  Please try again later.");
					break;
				case GAME:
					Popup.popup(this, "Radio Unavailable", "The game broadcast is not currently available. Please check back closer to tip-off.");
					break;
                default:
                    break;
				}
				current_stream = old_stream;
				current_listener = old_listener;
				
				block_clicks = false;
				return;
			}
			
			
			// A tap on the playing stream stops it; pending_start stays false, so onRadioStopped
			// frees clicks.
			if(RadioActivity.playing_stream_id.equals(current_stream.id))
			{
				DLog.v("Found playing service. Attempting to STOP the current radio service: is_fenced: "+current_stream.is_fenced);
				stopService(RadioActivity.radio_intent);
			}
			else
			{	
				//If the location settings are off, prompt for change
				if(current_stream.is_fenced && current_stream.is_enabled && !checkLbsSettings())
				{
					// checkLbsSettings returned false, so the tap is dropped and clicks are freed.
					block_clicks = false;
					return;

				}
				// Another stream is playing, so it is stopped first and onRadioStopped starts
				// current_stream through pending_start; the return skips super.onClick.
				if (!RadioActivity.playing_stream_id.equals(""))
				{ // is some other stream playing?
					DLog.v("Found playing service. Attempting to STOP the OLD radio service: "+RadioActivity.playing_stream_id);
					stopService(RadioActivity.radio_intent);
					pending_start = true;
					return;
				}
				else
				{
					initiateRadioService(current_stream, current_listener);
				}
			}
		}
		// Reached by non-radio views and by radio taps that stop or start directly.
		super.onClick(v);
	}
	
	/**
	 * Decides whether s may start now, must wait for a location fix, or is refused, and records
	 * the outcome in pending_map. pending_map must already hold s.id, which populate ensures for
	 * every listed stream; a null s is ignored.
	 */
	private void initiateRadioService(Stream s, RadioButtonListener listener) 
	{
		if (s!=null)
		{
			boolean stream_is_pending = pending_map.get(s.id).booleanValue();
			BaseConfig.MarketMode market = BaseConfig.marketMode();
			DLog.v("Checking Market Mode in initiateRadioService(): "+market.toString());

			if (s.is_fenced)
			{
			
				// IN_MARKET means the location is already authorized, so a fenced stream starts at
				// once.
				if(market==BaseConfig.MarketMode.IN_MARKET)
				{
					DLog.v("Authorized, starting radio");
					postHideGeoFixingSpinner();
					startRadioService(s, listener);
					stream_is_pending = false;
				}
				else
				{
					DLog.v("Not yet authorized, requesting fix");
					
					// On the first attempt the spinner is shown and a network fix is requested;
					// the listener's callbacks decide the result later.
					if(!stream_is_pending)
					{
						postShowGeoFixingSpinner();
						stream_is_pending = true;
						GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.RADIO, ((GeoFencedRadioButtonListener)listener), BetterGeoLocationManager.Provider.NETWORK);
					}
					else if(latest_request == null)
					{
						// the outstanding fix refreshes this page when it arrives
						postShowGeoFixingSpinner();
					}
					else if(latest_request.reason == BetterGeoLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT)
					{
						// A timed-out fix is reported as an unauthorized location, which stops the
						// service and frees clicks.
						DLog.v("Fix Timeout detected");
						postHideGeoFixingSpinner();
						((GeoFencedRadioButtonListener)listener).onUnauthorizedLocation(latest_request);
						stream_is_pending = false;
					}
					else if(market == BaseConfig.MarketMode.OUT_OF_MARKET )
					{
						DLog.v("Market is outside");
						postHideGeoFixingSpinner();
						stream_is_pending = false;
						((GeoFencedRadioButtonListener)listener).onUnauthorizedLocation(latest_request);
					}
					else
					{
						// market must be UNKNOWN at this point
						DLog.v("Market is unknown, getting a new fix");
						postShowGeoFixingSpinner();
						stream_is_pending = true;
						// Reuses the last request with this listener and escalates the provider
						// when that fix was slow: a timeToFix of 20000 gives NETWORK_AND_GPS,
						// while 9000 stays on NETWORK.
						latest_request.listener = (GeoFencedRadioButtonListener) listener;
						latest_request.provider = latest_request.timeToFix > 15000 ? BetterGeoLocationManager.Provider.NETWORK_AND_GPS : BetterGeoLocationManager.Provider.NETWORK;
						GeoDispatcher.getInstance().requestFix(latest_request);
					}
				}
			}
			else
			{
				// Unfenced streams skip every location check and start immediately.
				postHideGeoFixingSpinner();
				stream_is_pending = false;
				DLog.v("Unfenced stream, starting radio");
				startRadioService(s, listener);
			}
			
			// Written on every branch, so the pending flag is cleared once a stream starts or is
			// refused.
			RadioActivity.pending_map.put(s.id, stream_is_pending);
		}
	}

	/**
	 * RadioService.listener and url are static fields set before startService; radio_intent itself
	 * carries no stream data.
	 */
	private void startRadioService(Stream s, RadioButtonListener listener) {
		RadioService.listener = listener;
		RadioService.url = s.url;
		DLog.v("Attempting to START radio service: is_fenced: "+s.is_fenced);
		startService(RadioActivity.radio_intent);
		listener.startRadioAnimation();
		
	}

	@Override
	public void setPlayingStreamId(String id) 
	{
		RadioActivity.playing_stream_id = id;
	}

	@Override
	public void onRadioStopped(View old_button) {
		
		// When onClick queued a switch, the stop of the old stream triggers the start of
		// current_stream, and block_clicks stays set until that start resolves.
		if(pending_start)
		{
			pending_start = false;
			initiateRadioService(current_stream, current_listener);
		}
		else
		{
			block_clicks = false;
		}
	}

	@Override
	public void onRadioStarted(View current_button) {
		block_clicks=false;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DLog.v("Calling onActivityResult()");
        switch(requestCode) {
			case REQUEST_LOC_SETTINGS:  //came back from settings screen
				// RESULT_OK from that screen finishes the page; other result codes leave it open.
				if(resultCode == RESULT_OK)
				{
					DLog.v("Calling finsihs() in onActivityResult()");
					this.finish();
				}
			break;
		}
    }
	
	@Override
    protected int getAnalyticsMajorResource()
    {
    	return R.string.analytics_res_major_radio_page;
    }
}
