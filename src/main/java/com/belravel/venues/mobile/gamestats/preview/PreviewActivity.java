/*
 * Shows a game preview article. loadWithNode turns a parsed XML node into PreviewData, and
 * populate then either fills the title, date, story and image views or, when the feed marks the
 * article unavailable, shows the overlay with a not-available message. A missing image is fetched
 * through ImageCache, and onImageRetreived stores it back into the data. The titlebar share button
 * opens a popup that calls back into the Shareable methods, and each of those reads the loaded
 * dataPreview.
 */
package com.belravel.venues.mobile.gamestats.preview;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;

public class PreviewActivity extends GameStatsActivity implements ImageCache.ImageCacheListener, Shareable, View.OnClickListener
{
    /**
     * Static, so every instance reads the same value on each populate. Story and date use it as is
     * and the headline uses it plus 2, so a value of -1 gives the headline 1.
     */
    public static int ARTICLE_TEXT_SIZE = -1; 
    
    /**
     * Kept so that onClick can tell the share button apart from other clicks.
     */
    private View buttonShare;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Assigned after super.onCreate returns and before the titlebar is built below.
        articleType = ArticleType.PREVIEW;
        
        populateTitlebar();
    }
    
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        
        // The icon variant follows the theme of the current configuration. The activity itself is
        // the listener, so taps arrive in onClick.
        buttonShare = titlebar.setLeftImageButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)?
        		R.drawable.button_icon_share_android_dark:R.drawable.button_icon_share_android_light, this);
    }
    
    @Override
    protected void populateViews() 
    {
        this.setContentView(R.layout.preview_activity);
    }

    @Override
    protected SegButtonPosition getPosition()
    {
        return SegButtonPosition.LEFT;
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_GAMESTATS_PREVIEW;
    }

    @Override
    protected void loadWithNode(Node node)
    {
        dataPreview = new PreviewData(node, gameId);
    }

    @Override
    protected void populate()
    {
        // The feed's Available flag decides between showing the article and showing the overlay.
        if (dataPreview.available) 
        {
            overlayView.setVisibility(View.GONE);
            
            format.formatTextView(this, R.id.preview_content, dataPreview.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            format.formatTextView(this, R.id.preview_date, dataPreview.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            format.formatTextView(this, R.id.preview_title, dataPreview.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
            
            // With no bitmap yet, this requests one and hides the image view until
            // onImageRetreived runs. After that, a later populate takes the else branch and shows
            // the stored bitmap without a new request.
            if (dataPreview.image == null)
            {
                ImageCache.retreiveImage(mainHandler, dataPreview.imageUrl, this, null);
                format.setViewVisibility(this, R.id.preview_image, View.GONE);
            } else {
                format.setViewVisibility(this, R.id.preview_image, View.VISIBLE);
                format.formatImageView(this, R.id.preview_image, dataPreview.image);
            }
        } else {
            overlayView.setVisibility(View.VISIBLE);
            overlayLabel.setText(R.string.text_preview_not_available);
        }
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object extra)
    {
        // Storing the bitmap lets later populate calls reuse it instead of asking ImageCache
        // again.
        dataPreview.image = image;
        format.formatImageView(this, R.id.preview_image, image, true);
    }

    @Override
    public void onClick(View v) 
    {    
        // Taps before any data has loaded are ignored. An unavailable article gets an explanation
        // instead of the share choices.
        if (v.equals(buttonShare) && dataPreview != null)
        {
        	if (dataPreview.available)
        		Popup.sharePopup(this, this);
        	else
        		Popup.popup(this, "Preview Unavailable", "This game preview will be available for sharing as soon as the article becomes available.");
        }
        
        // Every click, share or not, still goes to the superclass.
        super.onClick(v);
    }
    
    
    //-----------------------------------------------------------------------------------------------------------------------------
    // Shareable implemented functions
    //-----------------------------------------------------------------------------------------------------------------------------
    public void shareInEmail()
    {
    	String minor = this.getResources().getString(R.string.analytics_event_minor_email_share);
        // The event is logged with this screen's major string, the game id as minor and the email
        // event before the chooser opens, so it is recorded even if the user cancels.
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId());
        
        final Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.preview_email_share_subject));
        // The body is the feed's prepared social text, not the story.
        email.putExtra(android.content.Intent.EXTRA_TEXT, dataPreview.social.text);
        
        startActivity(Intent.createChooser(email, "Send email via"));
    }

    
    public void shareInTextMessage()
    {
        String minor = this.getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId()); 
        
        // ACTION_VIEW with the SMS/MMS type and an sms_body extra opens a messaging app with the
        // social text filled in and no recipient.
        final Intent sms = new Intent(Intent.ACTION_VIEW);
        sms.putExtra("address", "");
        sms.putExtra("sms_body", dataPreview.social.text);
        sms.setType("vnd.android-dir/mms-sms");
        
        startActivity(sms);
    }
    
  //Method which is used to launch Facebook dialog to post message
    public void shareOnFacebook()
    {
    	boolean authorized = FacebookManager.checkAuthorization(this);
    	// When checkAuthorization returns false, nothing is logged or posted.
    	if(authorized)
        {
	        Resources res = getResources();
	        
	        String minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
	        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId()); 
	        
	        String url = dataPreview.imageUrl;
	        // A null or empty image URL falls back to a default image resource. For example, an
	        // ImageUrl of "" posts the default picture.
	        if (url == null || url.length() == 0)
	            url = res.getString(R.string.facebook_url_default_image);
	        
	        Bundle params = new Bundle();
	        params.putString("description", dataPreview.social.facebook);
	        params.putString("picture", url);
	        params.putString("link", dataPreview.socialUrl);
	        params.putString("title", dataPreview.headline);
	        
			// Opens the feed dialog with the social description, picture, link and headline
			// collected above.
			FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());     
        }
    }
    
    public void shareOnTwitter()
    {
        // No event is logged in this method. The analytics major and minor strings are passed to
        // the post activity instead, with hashtag appending turned off.
        Intent twitter = new Intent(this,TwitterPostActivity.class);
        twitter.putExtra("Twitter post activity extra append hashtag", false);
        twitter.putExtra("Twitter post activity prefix", dataPreview.social.twitter);
        twitter.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
        twitter.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
        super.startActivity(twitter);
    }


	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_gt_preview;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		// The game id serves as the minor string for every analytics event this screen sends.
		return gameId;
	}
}
