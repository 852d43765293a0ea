/*
 * Shows one tweet passed in as a TweetData extra: time, user, content and a thumbnail fetched
 * through ImageCache, which calls back onImageRetreived. Two themed buttons open
 * TwitterPostActivity, prefilled either as a reply with the hashtag appended or as a retweet
 * without it.
 */
package com.belravel.venues.mobile.twitter.tweet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;

public class TweetActivity extends YinzMenuActivity implements ImageCache.ImageCacheListener, View.OnClickListener {

	public static final String EXTRA_TWEET = "Tweet activity extra tweet";
	
	/**
	 * Read from the EXTRA_TWEET extra in onCreate; the populate methods then read its fields.
	 */
	private TweetData tweet;
	private Bitmap image;
	
	private Button buttonReply;
	private Button buttonRetweet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		if(intent.hasExtra(EXTRA_TWEET)){
			tweet = (TweetData) intent.getSerializableExtra(EXTRA_TWEET);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.tweet_activity);
		
		format.formatTextView(this, R.id.tweet_activity_time, tweet.time);
		format.formatTextView(this, R.id.tweet_activity_user, tweet.user);
		format.formatTextView(this, R.id.tweet_activity_content, tweet.content);
		// The thumbnail loads asynchronously. This activity is the listener, and onImageRetreived
		// fills the image view when the bitmap arrives.
		ImageCache.retreiveImage(mainHandler, tweet.imageUrl, this, null);
		
		buttonReply = (Button) findViewById(R.id.tweet_activity_button_reply);
		// Each button's background drawable is found by name, built from a root string plus the
		// current resource id. Its left padding is 32 on MDPI screens and 48 otherwise, which
		// leaves room for the icon.
		String button_bg_id = resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId();
		buttonReply.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, button_bg_id));
		buttonReply.setPadding(Config.isMDPI ? 32 : 48, 0, 0, 3);
		ImageView replyIcon = (ImageView) findViewById(R.id.tweet_activity_button_reply_icon);
		// The dark or light icon variant is chosen to match the current theme.
		replyIcon.setImageResource((ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)) ? R.drawable.button_icon_reply_dark : R.drawable.button_icon_reply_light);
		buttonReply.setOnClickListener(this);
		
		buttonRetweet = (Button) findViewById(R.id.tweet_activity_button_retweet);
		button_bg_id = resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId();
		buttonRetweet.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, button_bg_id));
		buttonRetweet.setPadding(Config.isMDPI ? 32 : 48, 0, 0, 3);
		ImageView retweetIcon = (ImageView) findViewById(R.id.tweet_activity_button_retweet_icon);
		retweetIcon.setImageResource((ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)) ? R.drawable.button_icon_retweet_dark : R.drawable.button_icon_retweet_light);
		buttonRetweet.setOnClickListener(this);

	}

	@Override
	protected void populateTitlebar(){
		super.populateTitlebar();
		titlebar.setCenterTitle(tweet.user);
	}
	
	public void onImageRetreived(String url, Bitmap img, Object data){
		image = img;
		format.formatImageView(this, R.id.tweet_activity_thumb, image);
	}

	public void onClick(View view){
		if(view.equals(buttonReply)){
			Intent intent = new Intent(this, TwitterPostActivity.class);
			// Because one operand is a String, '@' + user concatenates as text, so a user "abc"
			// gives the prefix "@abc".
			intent.putExtra(TwitterPostActivity.EXTRA_PREFIX, '@' + tweet.user); // prefill with appropriate message
			intent.putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true);
			super.startActivity(intent);
		}
		else if(view.equals(buttonRetweet)){
			Intent intent = new Intent(this, TwitterPostActivity.class);
			// A retweet quotes the whole original, for example "RT @abc hello".
			// TwitterPostActivity trims it to 140 characters and adds no hashtag. Neither button
			// sets the share extras, so the analytics labels there are empty.
			intent.putExtra(TwitterPostActivity.EXTRA_PREFIX, "RT @" + tweet.user + " " + tweet.content); // prefill with appropriate message
			intent.putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, false);
			super.startActivity(intent);
		}
		super.onClick(view);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tweet;
	}
	
}
