/*
 * Shows one news article whose id arrives as an intent extra, loading it through the inherited
 * loading flow only when no NewsData was restored from saved state. populateViews sets the layout
 * and web button, populate fills in the text and title, and the article image arrives later
 * through onImageRetreived. The title bar's share button opens a popup that calls back into the
 * Shareable methods, which post to Twitter or Facebook or hand the article's share text to email
 * or SMS apps. Facebook, email and SMS shares log analytics events.
 */
package com.belravel.venues.mobile.media.news;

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
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays a specific news article.
 */
public class NewsActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable
{
	/**
	 * Intent extra carrying the article id string, which also serves as the loading id and the
	 * analytics minor string.
	 */
	public final static String EXTRA_ID = "news article extra article id";
	
	public final static String SAVE_INSTANCE_NEWS_DATA = "News Activity news article data";
	public final static String SAVE_INSTANCE_ARTICLE_ID = "News Activity news article id";
	public final static String CONFIG_CHANGE_NEWS_IMAGE = "News Activity news image bitmap";
	
	/**
	 * Used as a size in dip by populate, and the headline uses two more. For example, 14 gives 14
	 * dip text and a 16 dip headline.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	public final static int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	public final static String PREFERENCE_ARTICLE_TEXT_SIZE = "Application settings preference article text size";

	private View shareButton;
	private View webButton;
	
	private String articleId;
	private Bitmap newsImage;
	private NewsData data;
	
	/**
	 * Canned-mode loading ids, indexed by article id minus one in getCannedLoadingId.
	 */
	public static ArrayList<Integer> canned_articles;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
       // The intent id is read first and then replaced by any saved id and data; both are set
       // before super.onCreate so the overridden hooks it may call can see them. Restored data
       // makes loadRequired return false, so the article is not loaded again.
       articleId = getIntent().getStringExtra(EXTRA_ID);
       
       if(savedInstanceState != null) 
       {
    	   data = (NewsData)savedInstanceState.getSerializable(SAVE_INSTANCE_NEWS_DATA);
    	   articleId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
       }
       
       super.onCreate(savedInstanceState);
	}
	
	/* LANDSCAPE */
	@Override 
    protected void saveConfigInfo(HashMap<String, Object> retainMap)
	{
		// Places the three inherited analytics keys in the retain map under a fixed key during a
		// configuration change.
		ArrayList<String> keys = new ArrayList<String>(3);
		
		keys.add(analyticsKeyPageLoad);
		keys.add(analyticsKeyPageView);
		keys.add(analyticsKeyRequest);
		
		retainMap.put("LELTA array list analytics keys", keys);
	}
	
	
	
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) 
    {
    	DLog.v("Calling Saving intances state for NewsActivity");
    	// Data is saved only once it has loaded, while the article id is always saved so a restart
    	// without data can still load it.
    	if(data != null)
    	{ 
    		savedInstanceState.putSerializable(SAVE_INSTANCE_NEWS_DATA, data); 
    	}
    	savedInstanceState.putString(SAVE_INSTANCE_ARTICLE_ID, articleId);
    	super.onSaveInstanceState(savedInstanceState);
    }
    

    
    
    
    
    @Override
    protected void populateTitlebar()
    {
    	super.populateTitlebar();
    	
    	// The share icon variant depends on whether the current theme is dark, and this activity
    	// handles its click.
    	shareButton = titlebar.setRightIconButton(((ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)) ? R.drawable.button_icon_share_android_dark : R.drawable.button_icon_share_android_light), this, BaseConfig.RESOURCE_VERSION);
    	
    	// remove the left views
		titlebar.hideAllLeftViews();
    }
    
    
    
    @Override
    protected boolean hideTitlebarInLandscape()
    {
    	return true;
    }
    
    @Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_NEWS;
	}
	
	@Override
	protected String getLoadingId()
	{
		return articleId;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		// Article ids count from one, so id "3" picks index 2; a non-numeric id leaves pos at 0,
		// the first canned entry.
		int pos = 0;
		
		try 
		{
			pos = Integer.parseInt(articleId) - 1;
		}
		catch(NumberFormatException e)
		{
			DLog.v("Caught NFE parsing article id");
		}
		
		return canned_articles.get(pos);
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new NewsData(node);
	}
	
	@Override
	protected boolean loadRequired()
	{
		DLog.v((data == null) ? "Data is null" : "Data NOT null: articleId: " + articleId );
		
		// Null data means nothing has been loaded or restored yet, which tells the base class to
		// load.
		return (data == null);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.news_activity);
		
		this.webButton = findViewById(R.id.news_web_button);
		// The background drawable is found by name: the button-state root string plus the current
		// resource id.
		this.webButton.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId()));
		this.webButton.setOnClickListener(this);
	}
	
	@Override
	protected void populate()
	{
		format.formatTextView(this, R.id.news_author, data.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_content, data.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_date, data.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_title, data.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
		
		// newsImage is null on first display; the image view is filled in later by
		// onImageRetreived.
		format.formatImageView(this, R.id.news_image, newsImage, true);
		
		// Guarded because titlebar can be null here; when present, its center shows the article
		// date.
		if(titlebar != null)
		{
			titlebar.setCenterTitleAndWidth(data.date, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
		
		if(newsImage == null)
		{
			// Fetched only when no bitmap is held yet; the result is delivered through mainHandler
			// to onImageRetreived with null extra data.
			ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null);
		}
	}
	
	public void onImageRetreived(String imageURL, Bitmap image, Object objectData)
    {
		// Keeping the bitmap lets a later populate show it without fetching again.
		newsImage = image;
		
		format.formatImageView(this, R.id.news_image, newsImage, true);
    }
	
	public void onClick(View v) 
	{
		// Both buttons do nothing until data has loaded, and super.onClick runs for every click
		// either way.
		if (v.equals(shareButton) && data != null) 
		{
			Popup.sharePopup(this, this);
		}
		else if(v.equals(webButton) && data != null)
		{
			Intent i = new Intent(this, WebActivity.class);
			// The web page is titled with the article date and tagged for analytics with the
			// article id.
			i.putExtra("Web activity extra title", data.date);
			i.putExtra("Web activity extra url", data.storyUrl);
			i.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_web_news));
			i.putExtra("Web activity extra analytics minor res", data.id);
			
			startActivity(i);
		}
		super.onClick(v);
	}
	
	
	/*
	 * Shareable implementation
	 */

	@Override
	public void shareOnTwitter() 
	{
		Intent intent = new Intent(this, TwitterPostActivity.class);
		// Posting is handed to TwitterPostActivity with the article's Twitter text and no hashtag
		// appended.
		intent.putExtra("Twitter post activity prefix", data.social.twitter);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(intent);
	}

	@Override
	public void shareOnFacebook() 
	{
		if(FacebookManager.checkAuthorization(this))
		{
			// In canned mode only a confirmation popup is shown and nothing is posted; without
			// authorization nothing happens at all.
			if(Config.CANNED == true)
			{
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			}
			else
			{
				/* ANALYTICS: facebook submit */
				String eventMinor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor, getAnalyticsTeamId()); 	

				Resources res = getResources();
				
				String image_url = data.imageUrl;
				// A null or empty image URL falls back to the default image string resource.
				if(image_url == null || image_url.length() == 0)
				{
					// no image, fill in the default image
					image_url = res.getString(R.string.facebook_url_default_image);
				}
				
				Bundle params = new Bundle();
				params.putString("link", data.social.url);
				params.putString("name",  data.headline);
				params.putString("description", data.social.facebook);
				params.putString("picture", image_url);
				
				// All outcomes of the feed dialog are ignored; the analytics event was already
				// logged before the dialog opened.
				FacebookManager.getFacebook().dialog(this, "feed", params, new Facebook.DialogListener() 
				{
					public void onFacebookError(FacebookError e){}
					public void onError(DialogError e) {}
					public void onComplete(Bundle values) {}
					public void onCancel() {}
				});
			}
		}
	}

	@Override
	public void shareInEmail() 
	{
		/* ANALYTICS: email submit */
		String eventMinor = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor, getAnalyticsTeamId()); 	
		
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        // No recipient is filled in, so the user picks an email app from the chooser and enters
        // one there.
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.news_email_share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, data.social.text);
        startActivity(Intent.createChooser(intent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		/* ANALYTICS: sms submit */
		String eventMinor = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor, getAnalyticsTeamId()); 

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// The empty address leaves the recipient to the user, and the message body is the
		// article's share text.
		intent.putExtra("address", "");
		intent.putExtra("sms_body", data.social.text);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	/* Analytics Keys */
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_news;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return articleId;
	}
}
