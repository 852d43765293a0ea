/*
 * Shows one blog article, either a story or a game entry, and lets the user share it. onCreate
 * takes the article id and BlogType from the launching intent, or from saved state on recreation.
 * The loading hooks (getLoadingPath, getLoadingId, getCannedLoadingId, loadRequired, loadWithNode)
 * use these values to fetch the article and parse it into a NewsData. populate fills the
 * news_activity layout and asks ImageCache for the picture, which arrives later in
 * onImageRetreived. The Shareable methods send the loaded article's social text to Twitter,
 * Facebook, email or SMS.
 */
package com.belravel.venues.mobile.media.blogs;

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
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.news.NewsData;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;

public class BlogActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable{

    /**
     * Keys for the launching intent's extras and for the saved-state bundle; on restore the saved
     * values replace the intent values.
     */
    public static final String EXTRA_ID = "blog article extra article id", EXTRA_TYPE = "blog article extra type",
                               CONFIG_CHANGE_BLOG_IMAGE = "Blog Activity blog image bitmap",
                               SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article data",
                               SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type",
                               SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";

    /**
     * Maps a 1-based article id to a canned loading id; getCannedLoadingId reads it, so it has to
     * be filled before that runs.
     */
    public static ArrayList<Integer> canned_articles;
    static public final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
    /**
     * Text size in dip for the article fields; it starts at -1 and populate applies it as is, with
     * the headline at this value plus 2.
     */
    public static int ARTICLE_TEXT_SIZE = -1;
    
    public enum BlogType
    {
        GAME, STORY;
        
        /**
         * Only the exact string "GAME" gives GAME; every other value, including lowercase "game",
         * gives STORY, and a null argument throws NullPointerException.
         */
        public static BlogType fromString(String s)
        {
            return s.equals("GAME") ? GAME : STORY;
        }
    }
    /**
     * Decides the title bar buttons, the loading path and the analytics resource; it is STORY
     * unless the extra says GAME.
     */
    private BlogType type;
    
    private View shareButton;
    private String articleId;
    private NewsData data;
    /**
     * Held only in memory and never put in the saved state, so after recreation populate requests
     * it again from ImageCache.
     */
    private Bitmap newsImage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are set before super.onCreate so any override the base class calls during
        // creation already sees them; the intent is expected to carry EXTRA_TYPE, since a null
        // type string throws in fromString.
        articleId = getIntent().getStringExtra(EXTRA_ID);
        type = BlogType.fromString(getIntent().getStringExtra(EXTRA_TYPE));
        // On recreation the saved id, type and article replace the intent values; if saved data is
        // present, loadRequired returns false and no reload happens.
        if(savedInstanceState != null)
        {
            data = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_BLOG_DATA);
            articleId = savedInstanceState.getString(SAVE_INSTANCE_BLOG_ID);
            type = BlogType.fromString(savedInstanceState.getString(SAVE_INSTANCE_BLOG_TYPE));
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        DLog.v("Calling Saving intances state for NewsActivity");
        // The article is stored only once it has loaded; a restore without it leaves data null, so
        // loadRequired asks for a fresh load.
        if(data != null) 
            outState.putSerializable(SAVE_INSTANCE_BLOG_DATA, data);
        outState.putString(SAVE_INSTANCE_BLOG_ID, articleId);
        outState.putString(SAVE_INSTANCE_BLOG_TYPE, type.toString());
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // Stories get a share button and no refresh button; game entries hide any share button and
        // show refresh instead.
        if(type == BlogType.STORY)
        {
            shareButton = titlebar.setLeftIconButton(
                    (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_share_android_dark : R.drawable.button_icon_share_android_light)
                    , this, BaseConfig.RESOURCE_VERSION);
            refreshButton.setVisibility(View.GONE);
        }
        else if(type == BlogType.GAME)
        {
            // shareButton is created only in the STORY branch, so it can be null here.
            if(shareButton != null) shareButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    @Override
    protected boolean hideTitlebarInLandscape()
    {
        return true;
    }
    
    @Override
    protected int getLoadingPath() 
    {
        // GAME articles load from the blog path and everything else from the news path.
        return type == BlogType.GAME ? R.string.LOADING_PATH_BLOG : R.string.LOADING_PATH_NEWS;
    }

    @Override
    protected String getLoadingId() 
    {
        return articleId;
    }
    
    @Override
    protected int getCannedLoadingId() 
    {
        // articleId is a 1-based position in canned_articles, so id "3" reads index 2. A
        // non-numeric id leaves the index at 0 and the first canned entry is used, while id "0"
        // gives -1 and get throws.
        int article_index = 0;
        try
        {
            article_index = Integer.parseInt(articleId) - 1;
        }catch(NumberFormatException e)
        {
            DLog.v("Caught NFE parsing article id");
        }
        return canned_articles.get(article_index).intValue();
    }

    @Override
    protected void loadWithNode(Node root) 
    {
        // Parses the fetched XML root into the article that populate and the share methods read.
        data = new NewsData(root);
    }

    @Override
    protected boolean loadRequired() 
    {
        DLog.v(data == null ? "Data is null" : "Data NOT null: articleId: " + articleId);
        // True only while no article is held, whether on first start or after a restore without
        // saved data.
        return data == null;
    }

    @Override
    protected void populateViews() 
    {
        setContentView(R.layout.news_activity);
    }

    @Override
    protected void populate() 
    {
        //format images, fonts, textviews, and their colors
        format.formatTextView(this, R.id.news_author, data.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        format.formatTextView(this, R.id.news_content, data.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        format.formatTextView(this, R.id.news_date, data.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        // The headline is two units larger than the other fields: with a size of 14 it is set to
        // 16 dip.
        format.formatTextView(this, R.id.news_title, data.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
        // newsImage can still be null here; the same view is formatted again in onImageRetreived
        // once the bitmap arrives.
        format.formatImageView(this, R.id.news_image, newsImage, true);
        
        // The article date is used as the title bar text, and this step is skipped when no title
        // bar exists.
        if(titlebar != null) titlebar.setCenterTitle(data.date);

        // The picture is requested only if none is held yet; this activity is the listener and no
        // tag is passed.
        if(newsImage == null) ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null);
            
        
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object tag) 
    {
        // Only one image is ever requested, so the url and tag are not checked.
        newsImage = image;
        format.formatImageView(this, R.id.news_image, newsImage, true);
    }
    
    
    @Override
    public void onClick(View v) {
        // The share popup opens only for the share button and only after the article has loaded;
        // every click is still passed on to super.
        if(v.equals(shareButton) && data != null)
            Popup.sharePopup(this, this);
        super.onClick(v);
    }

    @Override
    public void shareOnTwitter() 
    {
        Intent i = new Intent(this, TwitterPostActivity.class);
        // The article's Twitter text goes in as the post prefix with hashtag appending turned off,
        // and the analytics major and minor strings are forwarded.
        i.putExtra("Twitter post activity prefix", data.social.twitter);
        i.putExtra("Twitter post activity extra append hashtag", false);
        i.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
        i.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
        super.startActivity(i);	
    }
    
    @Override
    public void shareOnFacebook() {
        // Nothing happens unless FacebookManager reports authorization; in canned mode only a
        // thank-you popup is shown and nothing is posted.
        if (FacebookManager.checkAuthorization(this)) {
            if(Config.CANNED)
                Popup.popup( this, "Posted to Facebook", "Thanks for sharing on Facebook!");
            else
            {
                String facebookEvent = getResources().getString(R.string.analytics_event_minor_facebook_submit);
                AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), facebookEvent, getAnalyticsTeamId());

                Resources res = getResources();            
                
                String pictureUrl = data.imageUrl;
                // A missing or empty article image falls back to the default image resource, so
                // the feed post always has a picture value.
                if (pictureUrl == null || pictureUrl.length() == 0) {
                    pictureUrl = res.getString(R.string.facebook_url_default_image);
                }

                // Feed dialog parameters: the link and description come from the social data and
                // the name is the headline.
                Bundle output = new Bundle();
                output.putString("link", data.social.url);
                output.putString("name", data.headline);
                output.putString("description", data.social.facebook);
                output.putString("picture", pictureUrl);
                
                // Every dialog outcome, including errors and cancel, is ignored.
                FacebookManager.getFacebook().dialog(this, "feed", output, new Facebook.DialogListener() {
                    @Override
                    public void onFacebookError(FacebookError e) {}
                    @Override
                    public void onError(DialogError e) {}
                    @Override
                    public void onComplete(Bundle values) {}
                    @Override
                    public void onCancel() {}
                });
            }
        }
    }

    @Override
    public void shareInEmail() 
    {
        //track share event
        String emailEvent = getResources().getString(R.string.analytics_event_minor_email_share);
        // The share is counted before the chooser opens, so it is recorded even if the user backs
        // out.
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), emailEvent, getAnalyticsTeamId());
        
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("plain/text");
        // No recipient is filled in; the subject comes from a resource and the body is the
        // article's social text.
        i.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT,  getResources().getString(R.string.photo_email_share_subject));
        i.putExtra(android.content.Intent.EXTRA_TEXT, data.social.text);

        startActivity(Intent.createChooser(i, "Send email via"));
        
    }

    @Override
    public void shareInTextMessage() 
    {
        //track share event
        String smsEvent = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), smsEvent, getAnalyticsTeamId());
        
        // Opens the messaging app with the social text as the message body and no address.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra("address", "");
        i.putExtra("sms_body", data.social.text);
        i.setType("vnd.android-dir/mms-sms");
        startActivity(i);
    }

    @Override
	protected int getAnalyticsMajorResource()
	{
        // GAME articles report under the game blog resource and stories under the blog resource.
        return type == BlogType.GAME ? R.string.analytics_res_major_game_blog: R.string.analytics_res_major_blog;
    }

    @Override
    protected String getAnalyticsMinorString()
    {
        // The article id is the minor analytics key, the same id used for loading.
        return articleId;
    }
}
