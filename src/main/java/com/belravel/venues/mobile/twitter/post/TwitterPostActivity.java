/*
 * Composes and sends a tweet of at most 140 characters. onCreate turns the launching Intent's
 * extras into a prefix, an optional hashtag and two analytics labels. populateViews fills the text
 * box from them and keeps a remaining-character counter up to date. A tap on the title bar's send
 * button runs requestSubmit, which checks authorization, logs an analytics event, shows a spinner
 * and calls submit on a new thread. The result comes back through onTweetSent, which clears the
 * submitting flag. If no account is authorized, a popup offers launchSettings, which hands the
 * shared TwitterSettings to TwitterSettingsActivity through a static field.
 */
package com.belravel.venues.mobile.twitter.post;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.settings.social.TwitterSettingsActivity;
import com.belravel.venues.mobile.util.config.Config;

import twitter4j.TwitterException;

public class TwitterPostActivity extends YinzMenuActivity implements View.OnClickListener, TwitterSettings.TweetSentListener {
	
	/**
	 * Intent extra keys read in onCreate. TweetActivity sets the prefix and hashtag keys for
	 * replies and retweets; the share keys feed the analytics event logged on submit.
	 */
	public static final String EXTRA_PREFIX = "Twitter post activity prefix";
	public static final String EXTRA_APPEND_HASHTAG = "Twitter post activity extra append hashtag";
	public static final String EXTRA_SHARE_MAJOR = "Twitter post activity extra share major";
	public static final String EXTRA_SHARE_MINOR = "Twitter post activity extra share minor";
	
	private View buttonSend;
	private TextView charsLeft;
	private EditText input;
	
	/**
	 * Rebuilt in onCreate and again on every resume. launchSettings also hands it to
	 * TwitterSettingsActivity.
	 */
	private TwitterSettings settings;
	
	private String prefix;
	private String hashtag;
	
	private String share_major;
	private String share_minor;
	
	/**
	 * Set by requestSubmit before the send thread starts and cleared at the end of onTweetSent, so
	 * only one send runs at a time.
	 */
	private boolean submitting;
	
	/**
	 * Every extra is copied into a field before super.onCreate, and a missing extra becomes an
	 * empty string, so populateInput can check lengths without a null test for absent keys.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		if(intent.hasExtra(EXTRA_PREFIX)){
			prefix = intent.getStringExtra(EXTRA_PREFIX);
		}
		else{
			prefix = "";
		}
		boolean append = intent.getBooleanExtra(EXTRA_APPEND_HASHTAG, false);
		if(append){
			Resources res = getResources();
			// The hashtag's resource name is built at run time from a root string plus the current
			// resource id, resolved to an id by name, then read. For example, a root of "tag_" and
			// an id of "x" would look up the string named "tag_x".
			String hashtag_id = res.getString(R.string.twitter_hashtag_root) + BaseConfig.getCurrentResourceId();
			hashtag = res.getString(ResourceCache.retrieveStringResourceId(this, hashtag_id));
		}
		else{
			hashtag = "";
		}
		
		if(intent.hasExtra(EXTRA_SHARE_MAJOR)){
			share_major = intent.getStringExtra(EXTRA_SHARE_MAJOR);
		}
		else{
			share_major = "";
		}
		if(intent.hasExtra(EXTRA_SHARE_MINOR)){
			share_minor = intent.getStringExtra(EXTRA_SHARE_MINOR);
		}
		else{
			share_minor = "";
		}
		
		submitting = false;
		
		settings = new TwitterSettings(this);
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * A fresh TwitterSettings is built on each resume, replacing the instance last handed to
	 * TwitterSettingsActivity. checkAuthorization runs first, so it checks the earlier instance.
	 */
	@Override
	protected void onResume(){
		checkAuthorization();
		settings = new TwitterSettings(this);
		super.onResume();
	}
		
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.twitter_post_activity);
		charsLeft = (TextView) findViewById(R.id.twitter_post_chars_left);
		input = (EditText) findViewById(R.id.twitter_post_input);
		input.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count can go negative while the text is over 140 characters; submit cuts the
				// text back to 140 before sending.
				charsLeft.setText("" + (140 - input.getText().length()));
			}
			
		});
		
		populateInput();
	}

	@Override
	protected void populateTitlebar(){
		super.populateTitlebar();
		titlebar.setCenterTitle("New Tweet");
		int button_icon_id = ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_tweet_dark : R.drawable.button_icon_tweet_light;
		buttonSend = titlebar.setRightImageButton(button_icon_id, this);
	}
	
	
	private void populateInput(){
		String tweet_content;
		if(hashtag.length() > 0){
			// The two spaces between prefix and hashtag count toward the limit, so the prefix is
			// trimmed to 138 minus the hashtag length. For example, a 10-character hashtag and a
			// 135-character prefix give 147, so the prefix is cut to 128 and the total is exactly
			// 140.
			if(prefix.length() + 2 + hashtag.length() > 140){
				prefix = prefix.substring(0, 138 - hashtag.length());
			}
			tweet_content = prefix + "  " + hashtag;
		}
		else{
			if(prefix.length() > 140){
				prefix = prefix.substring(0, 140);
			}
			tweet_content = prefix;
		}
		input.setText(tweet_content);
		// With both parts present, the caret goes between the two spaces. For "@abc  #tag" that is
		// index 5, so typed text lands after the prefix with one space on each side.
		if(prefix.length() > 0 && hashtag.length() > 0){
			input.setSelection(prefix.length() + 1);
		}
		else if(prefix.length() > 0){
			input.setSelection(prefix.length());
		}
		else{
			// lame hack
			input.setSelection(Math.min(1, input.length()));
			// For an empty prefix, a selection from index 0 to at most 1 is made and then
			// collapsed, leaving the caret at the start of the text, which may still hold the
			// spaces and hashtag.
			input.extendSelection(0);
			input.setSelection(0);
		}
	}
	
	
	/**
	 * Clicks on anything other than the send button are still passed to the base class, which also
	 * sees the send click after requestSubmit returns.
	 */
	public void onClick(View v){
		if(v.equals(buttonSend)){
			requestSubmit();
		}
		super.onClick(v);
	}
	
	private void requestSubmit(){
		// While a send is in flight, repeated taps are ignored. The flag is set here before the
		// send thread starts, and onTweetSent clears it.
		if(!submitting){
			if(checkAuthorization()){
				String minor_resource = getResources().getString(R.string.analytics_event_minor_tweet_submit); 
				// The event is logged once per accepted tap, before the send, whatever its
				// outcome. The share labels are empty strings when the launching Intent did not
				// supply them.
				AnalyticsManager.registerEvent(share_major, share_minor, minor_resource, getAnalyticsTeamId());
				submitting = true;
				super.showSpinner();
				// Sending runs off the UI thread. Its result comes back only through onTweetSent.
				new Thread(){
					public void run(){
						submit();
					}
				}.start();
			}
		}
	}
	
	/**
	 * Checks to see if the user has authorized a twitter account
	 * @return true if the user has authorized a twitter account, false otherwise.
	 */
	private boolean checkAuthorization(){
		// When Config.CANNED is set, authorization is skipped and true is returned. Otherwise an
		// unauthorized account gets a popup and false, so requestSubmit does nothing more;
		// choosing Authorize calls launchSettings.
		if(!settings.isAuthorized() && !Config.CANNED){ // if not authorized and not canned
			Popup.actionPopup(this, "Not authorized", "You have not yet authorized a twitter account.  Would you like to do so now?", 
				new Runnable(){
					public void run(){
						launchSettings();
					}
				}, "Authorize",
				new Runnable(){
					public void run(){
						// cancel, do nothing
					}
				}, "Cancel");
			return false;
		}
		return true;
	}
	
	/**
	 * Launches the twitter settings activity
	 */
	private void launchSettings(){
		Intent intent = new Intent(this, TwitterSettingsActivity.class);
		// The settings object is passed through a static field, so it must be assigned before
		// startActivity for the new activity to find it.
		TwitterSettingsActivity.SETTINGS = settings;
		super.startActivity(intent);
	}
	
	/**
	 * Submits the tweet to the twitter servers
	 */
	private void submit(){
		String tweet_content = input.getText().toString();
		// A second 140-character cap on the current text, because the user may have typed past the
		// limit shown by the counter.
		if(tweet_content.length() > 140){
			tweet_content = tweet_content.substring(0, 140);
		}
		// In canned mode no network call is made, and the tweet is reported as sent.
		if(Config.CANNED){
			onTweetSent(null);
		}
		else{
			settings.sendTweet(tweet_content, this);
		}
	}
	
	/**
	 * A null exception means success: a popup confirms and the screen is closed. Any exception is
	 * logged and an error popup shown. Only hiding the spinner is posted to the UI thread; the
	 * submitting flag is cleared last, after either popup, so another tap is allowed.
	 */
	public void onTweetSent(TwitterException e){
		// called by twitter thread
		runOnUiThread(new Runnable(){
			public void run(){
				hideSpinner();
			}
		});
		if(e == null){
			Popup.popupAndPop(this, "Tweet sent", "Tweet successfully sent.");
		}
		else{
			DLog.e("Error sending tweet", e);
			Popup.popup(this, "Error sending tweet", "An error occurred while sending your tweet.  Please try again later.");
		}
		submitting = false;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter_post;
	}
	
}
