/*
 * Shows one event's details and offers sharing and a ticket link. The event id comes from the
 * launching intent or, after recreation, from saved state along with any data already parsed.
 * loadRequired asks for a fetch only while no data is held, and loadWithNode parses the result
 * into EventDetailData. populateViews builds the layout, then populate fills it, so populate needs
 * data to be set. The share popup calls back into the Shareable methods, and each of them reads
 * data.social.
 */
package com.belravel.venues.mobile.home.venue.event;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.ArrayList;

public class EventDetailActivity  extends LandscapeEligibleLoadingActivity
										implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable
{
	/**
	 * Intent extra key for the event id, which also serves as the loading id and the analytics
	 * minor string.
	 */
	public static final String EXTRA_ID = "blog article extra article id";
	public static final String EXTRA_TYPE = "blog article extra type";
	
	public static final String SAVE_INSTANCE_EVENT_DATA = "Event detail Activity event data";
	public static final String SAVE_INSTANCE_EVENT_ID = "Event detail Activity event id";
	public static final String CONFIG_CHANGE_EVENT_IMAGE = "Event detail Activity blog image bitmap";
	
	/** Canned event IDs */
	public static ArrayList<Integer> canned_articles;

	/**
	 * Shared text size in dip for every detail text view; the title uses this value plus two.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	
	private String eventId;
	
	private EventDetailData data;
	private Bitmap eventImage;
	
	private View shareButton; 
	private View ticketsButton;
	
	@Override
	protected void onCreate(Bundle instance) {
		
		Intent i = getIntent();
		eventId = i.getStringExtra(EXTRA_ID);
		
		// Saved state takes priority over the intent: the restored id replaces the extra, and
		// restored data makes loadRequired false, so nothing is reloaded.
		if (instance != null) {
			data = (EventDetailData) instance.getSerializable(SAVE_INSTANCE_EVENT_DATA);
			eventId = instance.getString(SAVE_INSTANCE_EVENT_ID);
		}
		
		// The fields are set before super.onCreate so that overrides such as getLoadingId and
		// loadRequired already see them if the base class calls them during creation.
		super.onCreate(instance);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		DLog.v("Calling Saving intances state for NewsActivity");
		// Data is saved only after it has loaded; a missing entry restores as null, which triggers
		// a new load.
		if (data != null) {
			outState.putSerializable(SAVE_INSTANCE_EVENT_DATA, data);
		}
		outState.putString(SAVE_INSTANCE_EVENT_ID, eventId);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// The share button is kept in a field so that onClick can recognise its clicks; its icon
		// follows the dark or light theme.
		shareButton = titlebar.setRightIconButton(
				ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ?
					R.drawable.button_icon_share_android_dark
					: R.drawable.button_icon_share_android_light,
				this,
				BaseConfig.RESOURCE_VERSION);
		
		titlebar.hideAllLeftViews();
	}

	@Override
	protected boolean usesRefreshButton() {
		return false;
	}

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_EVENT_DETAIL;
	}

	@Override
	protected String getLoadingId() {
		return eventId;
	}
	
	@Override
	protected int getCannedLoadingId() {
		int id = 0;
		try {
			// Event ids are 1-based positions in canned_articles, so id "3" reads index 2. A null
			// or non-numeric id falls back to index 0. A number outside 1 to the list size makes
			// get throw.
			id = Integer.parseInt(eventId) - 1;
		}
		catch (NumberFormatException e) {
			DLog.v("Caught NFE parsing event id");
			id = 0;
		}
		
		return canned_articles.get(id);
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new EventDetailData(node);
	}

	@Override
	protected boolean loadRequired() {
		return data == null;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.venue_event_detail_activity);

		ticketsButton = findViewById(R.id.event_buy_tickets_button);
		ticketsButton.setOnClickListener(this);
		// The button is hidden but still takes up space until populate knows whether a ticket URL
		// exists.
		ticketsButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void populate() {
		format.formatTextView(this, R.id.event_date, data.date_formatted).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.event_time, data.show_time ? data.time_formatted : "").setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		// The title is two dip larger than the body text, for example 16 when ARTICLE_TEXT_SIZE is
		// 14.
		format.formatTextView(this, R.id.event_title, data.title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
		format.formatTextView(this, R.id.event_description, data.description).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		// An empty description collapses its view; description must not be null here.
		format.setViewVisibility(this, R.id.event_description, data.description.length() == 0 ? View.GONE : View.VISIBLE);
		format.formatTextView(this, R.id.event_info, data.info).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		if (titlebar != null) {
			titlebar.setCenterTitleAndWidth(data.title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
		
		// This activity is passed as the listener, so the bitmap is delivered to onImageRetreived.
		ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null);	
		
		// GONE removes the button's space when there is no ticket URL, unlike the earlier
		// INVISIBLE; ticketUrl must not be null.
		ticketsButton.setVisibility(data.ticketUrl.length() > 0 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object informant)
	{
		eventImage = image;
		format.formatImageView(this, R.id.event_image, eventImage, true);
	}
	
	@Override
	public void onClick(View view)
	{
		// Sharing waits for loaded data because every share method reads data.social.
		if (view.equals(shareButton)){
			if (data != null)
				Popup.sharePopup(this, this);
		} 
		else if (view.equals(ticketsButton)) {
			Intent i = new Intent(EventDetailActivity.this, WebActivity.class);
			// The ticket URL and a fixed title are passed under literal string keys, which must
			// match the keys WebActivity reads.
			i.putExtra("Web activity extra url", data.ticketUrl);
			i.putExtra("Web activity extra title", "Buy Tickets");
			super.startActivity(i); 
		}
		
		// Every click is also passed on to the base class after this handler runs.
		super.onClick(view);
	}

	@Override
	public void shareOnTwitter() 
	{
		Intent i = new Intent(EventDetailActivity.this, TwitterPostActivity.class);
		// The tweet text comes from the social data; no hashtag is appended, and the analytics
		// major and minor strings are passed along.
		i.putExtra("Twitter post activity prefix", data.social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(i); 
	}

	@Override
	public void shareOnFacebook() 
	{
		if (FacebookManager.checkAuthorization(this)) {
			
			// In canned mode nothing is posted; a thank-you popup is shown instead.
			if (!Config.CANNED) {
				String fbAnalytics = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), fbAnalytics, getAnalyticsTeamId());

				Resources res = getResources();
				
				String url = data.social.url;
				
				String name = data.title; 
				String description = data.social.facebook;

				String imageUrl = data.imageUrl;
				// An event without an image falls back to a default picture URL from resources.
				if (imageUrl == null || imageUrl.length() == 0) {
					imageUrl = res.getString(R.string.facebook_url_default_image);
				}

				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				bundle.putString("name", name);
				bundle.putString("description", description);
				bundle.putString("picture", imageUrl);

				// Posts through the feed dialog. Every listener callback is empty, so the result,
				// including any error or cancel, is ignored.
				FacebookManager.getFacebook().dialog(EventDetailActivity.this, "feed",
						bundle, new Facebook.DialogListener() {
							@Override
							public void onFacebookError(FacebookError e) {
							}

							@Override
							public void onError(DialogError e) {
							}

							@Override
							public void onComplete(Bundle values) {
							}

							@Override
							public void onCancel() {
							}
						});
			} else { 
				Popup.popup(EventDetailActivity.this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			}
		} 
	}

	@Override
	public void shareInEmail() 
	{
		// Each share first records an analytics event keyed by the major and minor strings and a
		// label specific to the share type.
		String emailAnalytics = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), emailAnalytics, getAnalyticsTeamId());

		// The send intent carries the event's share text and a fixed subject, and the chooser lets
		// the user pick a mail app.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("plain/text");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.photo_email_share_subject));
		sendIntent.putExtra(Intent.EXTRA_TEXT, data.social.text);
		startActivity(Intent.createChooser(sendIntent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		String smsAnalytics = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), smsAnalytics, getAnalyticsTeamId());

		// ACTION_VIEW with the sms-mms type opens messaging with the body filled in and no
		// recipient.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("address", "");
		sendIntent.putExtra("sms_body", data.social.text);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);	
	}

	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_event_detail;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The event id is the analytics minor string, so views and shares are reported per event.
		return eventId;
	}
}
