/*
 * Streams one audio item, passed in the launching Intent, through a MediaPlayer, showing elapsed
 * and remaining time on a seek bar and offering share actions. onCreate builds the player and its
 * listeners, and then initPlayer starts asynchronous preparation. onPrepared hides the spinner and
 * starts playback and the progress thread, while onError shows a popup. A background thread
 * samples the position every half second and posts scrubber updates to the UI thread. User drags
 * are held in targetProgress and applied with seekTo on release, and the flags userSeeking and
 * canSeek are shared between those callbacks and the thread.
 */
package com.belravel.venues.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.media.data.SerializableMediaItem;
import com.belravel.venues.mobile.media.data.SocialShareData;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;

import java.io.IOException;
import java.util.Formatter;

/**
 * This Activity is used to play back audio assets as specified by the
 * user.  It automatically starts playback by initializing a MediaPlayer.  This class
 * also provides the title, controls, including scrubber and play/pause button,
 * and social controls.
 */
public class AudioActivity extends YinzMenuActivity 
	implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, Shareable{
	
	public static int RES_DRAWABLE_AUDIO_BACKGROUND;
	
	/**
	 * Key of the required SerializableMediaItem extra read in onCreate.
	 */
	public static final String EXTRA_ITEM = "Audio activity extra item";
	/**
	 * Key of the optional SocialShareData extra; when it is absent, the share button opens no
	 * popup.
	 */
	public static final String EXTRA_SOCIAL_DATA="Audio activity extra social share data";
	
	/**
	 * Scrubber resolution: a progress of 10000 means the full duration, so one step is one
	 * ten-thousandth of it.
	 */
	private static final double PROGRESS_MAX = 10000.0f;
	
	private static MediaPlayer instance; 
	private SerializableMediaItem item;
	
	private MediaPlayer player;
	private TextView timeElapsed;
	private TextView timeRemaining;
	private SeekBar scrubber;
	
	private ProgressUpdateThread updateThread;
	
	/**
	 * True while a finger is on the scrubber, so the update thread does not move the thumb under
	 * the user.
	 */
	private boolean userSeeking=false;
	private boolean canSeek=false;
	/**
	 * Last progress the user dragged to, turned into a seek position when the touch ends.
	 */
	private int targetProgress;
	
	private View buttonPlay;
	/**
	 * Set once onPrepared runs; until then onClick prepares again instead of starting playback.
	 */
	private boolean prepared=false;
	
	private View shareButton;
	
	private SocialShareData social;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Intent i= getIntent();
		item = (SerializableMediaItem)i.getSerializableExtra(EXTRA_ITEM);
		social = (SocialShareData)(i.getSerializableExtra(EXTRA_SOCIAL_DATA));
		if(social != null)
			DLog.v("Social Node: FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text);
	
		// The player and its listeners exist before super.onCreate runs, and preparation is
		// started only after it returns.
		player = new MediaPlayer();
		
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		// Start time used only by the log lines in the buffering and prepared callbacks to report
		// elapsed milliseconds.
		start=System.currentTimeMillis();
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				DLog.v("OnBufferingUpdate(): " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + percent + " : " + Thread.currentThread());
				
			}
			
		});
		
		super.onCreate(savedInstanceState);
		showSpinner();
		initPlayer();	
	}
	
	/**
	 * This method releases the MediaPlayer object being used to play the audio
	 * and calls through to the superclass method.
	 */
	@Override
	protected void onDestroy(){
		DLog.v("Calling onDestroy() in AudioActivity");
		releaseMediaPlayer();
		super.onDestroy();
	}
	
	/**
	 * This method releases the Media Player.
	 */
	private void releaseMediaPlayer(){
		// Nulling the field also ends the progress thread, which checks player for null on each
		// pass.
		if(player != null){
			player.release();
			player=null;
		}
	}
	
	@Override
	protected void onResume(){
		// onPause stopped the progress thread, so it is restarted here only when playback is
		// actually running.
		if(prepared && player.isPlaying()){
			startUpdateThread();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		stopUpdateThread();
		super.onPause();
	}

	@Override
	protected void populateTitlebar(){
		titlebar.setCenterTitle(item.title);
		shareButton = titlebar.setLeftIconButton((ThemeManager.darkThemed(com.belravel.common.android.util.config.BaseConfig.CURRENT_URL_ID)) ? R.drawable.button_icon_share_android_dark : R.drawable.button_icon_share_android_light, this, com.belravel.common.android.util.config.BaseConfig.RESOURCE_VERSION);
	}

	@Override
	protected void populateViews(){
		setContentView(R.layout.audio_activity);
		
		timeElapsed = this.format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
		timeRemaining = this.format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
		
		scrubber=(SeekBar)findViewById(R.id.audio_scrubber);
		scrubber.setOnSeekBarChangeListener(this);
		scrubber.setMax((int)PROGRESS_MAX);

		buttonPlay = findViewById(R.id.audio_button_play);
		buttonPlay.setOnClickListener(this);
	}
	
	/**
	 * This method sets the data source of the audio object that this activity
	 * contains and prepares it asynchronously.
	 */
	private void initPlayer(){
		// reset() comes first so that the same player can take a new data source when onClick
		// retries after a failed preparation.
		try{
			DLog.v("Trying url: " + item.url);
			// In canned mode the URL is parsed as a Uri and opened through the Context; otherwise
			// the string goes to MediaPlayer as a path or URL.
			if(Config.CANNED){
				player.reset();
				player.setDataSource(this, Uri.parse(item.url));
			}
			else{
				player.reset();
				player.setDataSource(item.url);
			}
			// Returns at once; the outcome arrives later through onPrepared or onError.
			player.prepareAsync();
		}
		catch(java.lang.IllegalArgumentException e){
			DLog.e("Error setting data source", e);
			// Each setup failure is routed through onError so that the user sees the same popup as
			// for an asynchronous error.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		catch(java.lang.IllegalStateException e){
			DLog.e("Error setting data source", e);
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		catch(IOException e){
			DLog.e("Error setting data source", e);
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
	
	@Override
	public void onClick(View v){
		
		if(v.equals(buttonPlay)){
			// Pausing also stops the progress thread so the scrubber stops polling a paused
			// player.
			if(player.isPlaying()){
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				player.pause();
				stopUpdateThread();
			}
			else{
				if(prepared){
					buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
					player.start();
					startUpdateThread();
				}else{
					// Not prepared yet, for example after an error, so preparation starts again
					// and onPrepared will start playback.
					initPlayer();
					postShowSpinner();
				}
			}
		}else if(v.equals(shareButton)) {
			if (social!=null) {
				Popup.sharePopup(this, this);
			}
		}
		
		// Every click, including the play and share buttons, is also passed to the base activity.
		super.onClick(v);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		postHideSpinner();
		Popup.popup(this, "Error Loading Audio", "There was a problem loading this audio file.  Please check your connection and try again.");
		// Returning false reports the error as unhandled to MediaPlayer.
		return false;
	}

	private long start;
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + Thread.currentThread());
		prepared=true;
		canSeek=true;
		postHideSpinner();
		buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
		// Playback starts automatically as soon as preparation finishes; no press of play is
		// needed.
		player.start();
		startUpdateThread();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Marks the player ready to accept progress updates again after a seek has finished.
		canSeek=true;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// An unprepared player has no position or duration to read, so until then a drag moves
		// only the thumb.
		if(!prepared)
			return;
		
		// A drag is only recorded in targetProgress, and the seek happens on release. Seeking is
		// allowed from preparation onward, so a prepared player always takes the drag.
		if(fromUser)
			this.targetProgress = progress;
		
		// Worked example: progress 2000 and duration 125500 ms give percent 0.2 and elapsed 25100.
		// That is 25 whole seconds of a 125 second total, so the labels show 00:25 and -01:40.
		final double percent=progress/PROGRESS_MAX;
		final int elapsed= (int)(player.getDuration() * percent);

		final int elapsedSeconds = elapsed / 1000;
		final int totalSeconds = player.getDuration() / 1000;
		// Remaining time comes from whole seconds on both sides, so elapsed and remaining always
		// add up to the truncated total.
		final int remaining = (totalSeconds-elapsedSeconds)*1000;
		final int elapsedCoarse = elapsedSeconds * 1000;
		
		runOnUiThread(new Runnable(){
			public void run(){
				timeElapsed.setText(timeText(elapsedCoarse));
				timeRemaining.setText(new StringBuilder("-").append(timeText(remaining)).toString());
			}
		});
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		userSeeking=true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		userSeeking=false;
		if(!prepared)
			return;
		double percent = (double)targetProgress/PROGRESS_MAX;
		double milliseconds = player.getDuration() * percent;
		// Example: targetProgress 7500 on a 200000 ms track seeks to 150000 ms.
		player.seekTo((int)milliseconds);
	}
	
	/**
	 * Truncates to whole seconds and never rolls minutes into hours, so 100000 ms gives 01:40 and
	 * 3725000 ms gives 62:05.
	 */
	private static String timeText(int milliseconds){
		StringBuilder sb=new StringBuilder();
		Formatter f = new Formatter(sb);
		int minutes = milliseconds / 60000; // for minutes
		int seconds = (milliseconds - minutes * 60000) / 1000; // for seconds
		f.format("%02d:%02d", minutes, seconds); 
		return sb.toString();
	}
	
	private class ProgressUpdateThread extends Thread{
		static final long updatePeriodMillis = 500;
		
		@Override
		public void run(){
			// The loop ends either when an interrupt hits the sleep, which is how stopUpdateThread
			// stops it, or when the player has been released.
			while(true){
				try {
					Thread.sleep(updatePeriodMillis);
				} catch (InterruptedException e) {
					break;
				}
				// Reading the field once into a local means one pass works with a single player
				// reference, even if it is released at the same time.
				final MediaPlayer p = player;
				if(p == null)
					break;
				// Example: position 30000 ms of 120000 ms gives 0.25, which becomes scrubber
				// progress 2500.
				final double percent=(double)p.getCurrentPosition() / p.getDuration();
				final int progress = (int)(percent * PROGRESS_MAX);
				 
				runOnUiThread(new Runnable(){
					
					@Override
					public void run() {
						// The check runs on the UI thread at delivery time, so a drag that starts
						// after sampling still blocks the stale update.
						if(!userSeeking && canSeek){
							scrubber.setProgress(progress);
						}
					}
				});
			}
		}
	}
	
	/**
	 * This method starts running the thread that updates the progress of
	 * the audio bar.
	 */
	private void startUpdateThread(){
		// Stopping any running thread first keeps only one update thread started through this
		// method.
		if(updateThread != null)
			stopUpdateThread();
		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}
	
	/**
	 * This method stops running the thread that updates the progress of
	 * the audio bar.
	 */
	private void stopUpdateThread(){
		if(updateThread != null){
			// An interrupt during the sleep breaks the loop; if it arrives between sleeps, the
			// next sleep throws at once.
			updateThread.interrupt();
			updateThread=null;
		}
	}

	@Override
	public void shareOnTwitter() {
		Intent i=new Intent(this, TwitterPostActivity.class);
		// The Twitter text from the social data is handed over as the post prefix, without an
		// appended hashtag, along with the analytics strings.
		i.putExtra("Twitter post activity prefix", social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
		super.startActivity(i);
	}

	@Override
	public void shareOnFacebook() {
		// Nothing is shared unless the authorization check returns true.
		if(FacebookManager.checkAuthorization(this)){
			
			// Canned mode only shows the confirmation popup and posts nothing.
			if (Config.CANNED) {
				
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
				
			} else {

				String fb = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), fb, getAnalyticsTeamId());
				Bundle params = new Bundle();
				String facebookLink = this.getResources().getString(R.string.facebook_url_default_image);
				DLog.v("Social Node: FB: "+social.facebook+" T: "+social.twitter+" Text: "+social.text);
				// The feed dialog gets the share text, a default image URL from resources, the
				// item's social URL and its title.
				params.putString("description", social.facebook);
				params.putString("picture", facebookLink);
				params.putString("link", item.socialUrl);
				params.putString("name", item.title);
				FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());

			}
			
		}
	}

	@Override
	public void shareInEmail() {
		String email = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), email, getAnalyticsTeamId());
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		// The recipient is left empty for the user to fill in the chooser's mail app, while the
		// subject comes from resources and the body is the share text.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.audio_email_share_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, social.text);
		this.startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() {
		String sms = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), sms, getAnalyticsTeamId());
		// Opens the messaging app with an empty address and the share text as the body.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.putExtra("address", ""); 
		i.putExtra("sms_body", social.text);   
		i.setType("vnd.android-dir/mms-sms");
		startActivity(i);
	}	
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_audio;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The item id is the minor analytics string, so every share event above is recorded
		// against this audio item.
		return item.id;
	}
}
