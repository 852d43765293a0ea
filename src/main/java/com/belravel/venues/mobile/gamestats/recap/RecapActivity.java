/*
 * Shows a game recap article. loadWithNode parses the node into RecapData, and populate fills the
 * headline, date, author, story and three star name/description pairs, or shows a not-available
 * overlay. As with the preview screen, the image is fetched asynchronously when not yet held and
 * stored back by onImageRetreived. The titlebar share button opens a popup whose choices call the
 * Shareable methods below, and each of them reads dataRecap, so loading must have happened first.
 */
package com.belravel.venues.mobile.gamestats.recap;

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

public class RecapActivity extends GameStatsActivity implements ImageCache.ImageCacheListener, Shareable 
{
    /**
     * Static and shared. populate uses it for story, date and author, and adds 2 for the headline,
     * so 14 gives a 16 dip headline.
     */
    public static int ARTICLE_TEXT_SIZE = -1; 
    
    private View buttonShare;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Set once super.onCreate has returned and before the titlebar is rebuilt.
        articleType = ArticleType.RECAP;
        
        populateTitlebar(); 
    }
    
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        
        // The dark or light share icon is chosen from the current configuration's theme. Clicks
        // come back to this activity's onClick.
        buttonShare = titlebar.setLeftImageButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)?
        		R.drawable.button_icon_share_android_dark:R.drawable.button_icon_share_android_light, this);
    }
    
    @Override
    protected void populateViews() 
    {
        this.setContentView(R.layout.recap_activity);
    }

    @Override
    protected SegButtonPosition getPosition()
    {
        return SegButtonPosition.LEFT;
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_GAMESTATS_RECAP;
    }

    @Override
    protected void loadWithNode(Node node)
    {
        // Only parses the data. The views are filled when populate runs.
        dataRecap = new RecapData(node, gameId);
    }

    @Override
    protected void populate()
    {
        if (dataRecap.available) 
        {
            overlayView.setVisibility(View.GONE);
            
            format.formatTextView(this, R.id.recap_content, dataRecap.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            format.formatTextView(this, R.id.recap_date, dataRecap.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            format.formatTextView(this, R.id.recap_title, dataRecap.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
            format.formatTextView(this, R.id.recap_author, dataRecap.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            
            // The star rows get no explicit text size, unlike the article text above.
            format.formatTextView(this, R.id.recap_start_1_name, dataRecap.firstStarName);
            format.formatTextView(this, R.id.recap_start_1_description, dataRecap.firstStarDescription);
            format.formatTextView(this, R.id.recap_start_2_name, dataRecap.secondStarName);
            format.formatTextView(this, R.id.recap_start_2_description, dataRecap.secondStarDescription);
            format.formatTextView(this, R.id.recap_start_3_name, dataRecap.thirdStarName);
            format.formatTextView(this, R.id.recap_start_3_description, dataRecap.thirdStarDescription);
            
            // With no bitmap yet, this starts a fetch and keeps the image view hidden. The
            // callback stores the result, so a later populate shows it directly.
            if (dataRecap.image == null)
            {
                ImageCache.retreiveImage(mainHandler, dataRecap.imageUrl, this, null);
                format.setViewVisibility(this, R.id.recap_image, View.GONE);
            } else {
                format.setViewVisibility(this, R.id.recap_image, View.VISIBLE);
                format.formatImageView(this, R.id.recap_image, dataRecap.image);
            }
        } else {            
            overlayView.setVisibility(View.VISIBLE);
            overlayLabel.setText(R.string.text_recap_not_available);
        }
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object extra)
    {
        // Caching the bitmap in the data avoids another ImageCache request on the next populate.
        dataRecap.image = image;
        format.formatImageView(this, R.id.recap_image, image, true);
    }

    @Override
    public void onClick(View v) 
    {    
        // Unlike the preview screen, this opens the share choices whenever data has loaded,
        // whether or not the article is marked available.
        if (v.equals(buttonShare) && dataRecap != null)
            Popup.sharePopup(this, this);
        
        // Every click is forwarded to the superclass after the share check.
        super.onClick(v);
    }
    
    
    //-----------------------------------------------------------------------------------------------------------------------------
    // Shareable implemented functions
    //-----------------------------------------------------------------------------------------------------------------------------
    public void shareInEmail()
    {
    	String minor = this.getResources().getString(R.string.analytics_event_minor_email_share);
        // The email share event is logged before the chooser opens, with the game id as the minor
        // string.
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId());
        
        Resources res = getResources();
        
        final Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, res.getString(R.string.recap_email_share_subject));
        // The message body is the social share text rather than the full story.
        email.putExtra(android.content.Intent.EXTRA_TEXT, dataRecap.social.text);
        
        startActivity(Intent.createChooser(email, "Send email via"));
    }

    
    public void shareInTextMessage()
    {
        String minor = this.getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId());
        
        // An SMS/MMS-typed ACTION_VIEW intent with an empty address and an sms_body extra opens a
        // messaging app with the text filled in.
        final Intent sms = new Intent(Intent.ACTION_VIEW);
        sms.putExtra("address", "");
        sms.putExtra("sms_body", dataRecap.social.text);
        sms.setType("vnd.android-dir/mms-sms");
        
        startActivity(sms);
    }
    
    
    
    public void shareOnFacebook()
    {
    	boolean authorized = FacebookManager.checkAuthorization(this);
    	// Nothing is logged or posted unless checkAuthorization returns true.
    	if(authorized)
        {
	        String minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
	        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId()); 
	        
	        Resources res = getResources();
	        
	        String url = dataRecap.imageUrl;
	        // An image URL that is null or "" is replaced by the default image resource before
	        // posting.
	        if (url == null || url.length() == 0)
	            url = res.getString(R.string.facebook_url_default_image);
	        
	        Bundle params = new Bundle();
	        params.putString("description", dataRecap.social.facebook);
	        params.putString("picture", url);
	        params.putString("link", dataRecap.socialUrl);
	        params.putString("title", dataRecap.headline);
	        
			// The feed dialog receives the recap's social description, picture, link and headline.
			FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());
        }
    }
    
    public void shareOnTwitter()
    {
        Intent twitter = new Intent(this,TwitterPostActivity.class);
        // The post activity gets the Twitter prefix text, no appended hashtag, and the analytics
        // strings, and this method logs no event itself.
        twitter.putExtra("Twitter post activity prefix", dataRecap.social.twitter);
        twitter.putExtra("Twitter post activity extra append hashtag", false);
        twitter.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
        twitter.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
        super.startActivity(twitter);
    }


	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_gt_recap;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		// The game id is the minor string for all analytics from this screen.
		return gameId;
	}
}
