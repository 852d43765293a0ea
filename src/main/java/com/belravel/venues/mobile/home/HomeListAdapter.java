/*
 * Renders a mixed home-screen list of tweets, media items, section headers and play-by-play
 * entries. getView sends each HomeRow to a builder chosen by its type. Each builder reuses the
 * recycled view if it gets one, otherwise inflates its own layout, then fills it through the
 * inherited format helper. Media and headshot rows that have no ready image show a placeholder and
 * ask ThumbnailCache for the image, passing the listener and handler stored by setCacheListener.
 * setTeams and setThumbMap must run before logo or headshot play rows are drawn, since those
 * builders read the stored values without null checks.
 */
package com.belravel.venues.mobile.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeListAdapter extends ArrayListAdapter<HomeRow>{

	/**
	 * Only the tri-code is read, to pick the logo on logo-flagged home and away play rows
	 * respectively.
	 */
	private BoxScoreTeam homeTeam, awayTeam;
	/**
	 * Headshots keyed by Play.thumb_url; a missing key shows a placeholder and starts a fetch
	 * instead.
	 */
	private HashMap<String, Bitmap> thumbMap;
	/**
	 * Handed to ThumbnailCache.retreiveImage together with imageListener for every image fetch
	 * this adapter starts.
	 */
	private Handler mainHandler;
	private ImageCache.ImageCacheListener imageListener;
	private Resources resources;
	
	
	public HomeListAdapter(Context ctx, ArrayList<HomeRow> rows){
		super(ctx, rows);
		// Kept for the header builder, which reads a string resource on each call.
		resources = ctx.getResources();
	}
	
	public void setTeams(BoxScoreTeam home,  BoxScoreTeam away){
		this.homeTeam = home;
		this.awayTeam = away;
	}
	
	public void setCacheListener(ImageCache.ImageCacheListener l, Handler h){
		this.imageListener = l;
		this.mainHandler = h;
	}
	
	public void setThumbMap(HashMap<String, Bitmap> thumbMap) { this.thumbMap = thumbMap; }
	
	@Override
	protected View getView(View convertView, HomeRow obj, int position) {
		View rView = convertView;
			switch (obj.type){
				case TWEET:
					rView = getTweetView(convertView, obj);
					break;
				case TWEET_THUMB:
					rView = getTweetThumbView(convertView, obj);
					break;
				case MEDIA:
					rView = getMediaView(convertView, obj);
					break;
				case HEADER:
					rView = getHeaderView(convertView, obj);
					break;
				case HOME_PLAY:
					rView = getHomePlayView(convertView, obj);
					break;
				case AWAY_PLAY:
					rView = getAwayPlayView(convertView, obj);
					break;
				case NEUTRAL_PLAY:
					rView = getNeutralPlayView(convertView, obj);
					break;
				case NO_PLAYS:
					rView = getNoPlayView(convertView, obj);
					break;
				default:
					break;
			}
		return rView;
	}
	
	private View getTweetView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			// Inflated with no parent; the list attaches the row itself.
			rView = inflate.inflate(R.layout.home_row_twitter, null);
		}
		
		format.formatTextView(rView, R.id.home_row_twitter_time, obj.tweet.time);
		format.formatTextView(rView, R.id.home_row_twitter_user, obj.tweet.user);
		format.formatTextView(rView, R.id.home_row_twitter_content, obj.tweet.content);
		return rView;
	}
	
	private View getTweetThumbView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			rView = inflate.inflate(R.layout.twitter_row_tweet, null);
		}
		
		format.formatTextView(rView, R.id.twitter_row_tweet_time, obj.tweet.time);
        format.formatTextView(rView, R.id.twitter_row_tweet_user, obj.tweet.user);
        format.formatTextView(rView, R.id.twitter_row_tweet_content, obj.tweet.content);
					
		// Unlike the plain tweet row, this layout also binds the tweet's image.
		format.formatImageView(rView, R.id.twitter_row_tweet_thumb, obj.tweet.image);
			
		// The row's tag carries the Tweet object itself, whereas media and play rows tag an id or
		// text.
		rView.setTag(obj.tweet);
		
		return rView;
	}
	
	private View getMediaView(View convertView, HomeRow obj){
		View rView = convertView;
        
		if (rView == null){
			rView = inflate.inflate(R.layout.home_activity_list_item_media, null);
		}
		
		format.formatTextView(rView, R.id.home_activity_list_item_media_title, obj.mediaItem.title);
		format.formatTextView(rView, R.id.home_activity_list_item_media_date, obj.mediaItem.date);

		// A cache hit binds the thumbnail at once; a miss binds the generic media bitmap first and
		// then requests the real one, so the row never shows a stale image from a recycled view.
		if (ThumbnailCache.containsImageForUrl(obj.mediaItem.thumbUrl))
			format.formatImageView(rView, R.id.home_activity_list_item_media_thumb, ThumbnailCache.cachedImageForUrl(obj.mediaItem.thumbUrl));
		else
		{
			format.formatImageView(rView, R.id.home_activity_list_item_media_thumb, MediaIconFactory.getGenericBitmap(context));
			// The MediaItem travels with the request and is handed back through imageListener.
			ThumbnailCache.retreiveImage(mainHandler, obj.mediaItem.thumbUrl, imageListener, obj.mediaItem);
		}
		
		format.formatImageView(rView, R.id.home_activity_list_item_media_icon, MediaIconFactory.iconForType(obj.mediaItem.type, MediaIconFactory.IconType.LIST));
		
		//Show/hide the exclusive badge
		if(Config.VZW_EXCLUSIVE_ENABLED){
			if(obj.mediaItem.vzw_exclusive){
				format.setViewVisibility(rView, R.id.home_activity_list_item_verizon, View.VISIBLE );
			}
			else{
				// INVISIBLE rather than GONE keeps the badge's space, so row layout does not shift
				// between items.
				format.setViewVisibility(rView, R.id.home_activity_list_item_verizon, View.INVISIBLE	);
			}
		}

		
		// Starts as the caret; only VIDEO and AUDIO items switch to the play icon, every other
		// type keeps the caret.
		int imageId = R.drawable.list_icon_caret;
		
		switch (obj.mediaItem.type){
			case VIDEO:
			case AUDIO:
				imageId = R.drawable.list_icon_play;
				break;
			default:
				break;
				
		}
		format.formatImageView(rView, R.id.home_activity_list_item_caret, imageId);
		// The tag holds the media id, not the MediaItem.
		rView.setTag(obj.mediaItem.id);
		return rView;
	}

	private View getHeaderView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			rView = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		// The background drawable is looked up by name, built from the list_header_root string
		// followed by the current resource id, so the header theme follows BaseConfig.
		rView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
		format.formatTextView(rView, R.id.list_item_header_simple_header, obj.header);	
		
		return rView;
	}
	
	private View getHomePlayView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			rView = inflate.inflate(R.layout.home_play_by_play_home_list_item, null);
		}
		
		
		format.formatTextView(rView, R.id.home_pbp_home_list_item_time, obj.play.time);
		// formatTextView returns the bound view, reused here for padding: an empty game score
		// gives 0 left padding, a score such as "3-1" gives 10 pixels.
		View score = format.formatTextView(rView, R.id.home_pbp_home_list_item_game_score, obj.play.game_score);
		if (obj.play.game_score.length() == 0)
			score.setPadding(0, 0, 0, 0);
		else
			score.setPadding(10, 0, 0, 0);
		format.formatTextView(rView, R.id.home_pbp_home_list_item_team_score, obj.play.team_score);
		format.formatTextView(rView, R.id.home_pbp_home_list_item_opp_score, obj.play.opp_score);
		
		format.formatTextView(rView, R.id.home_pbp_home_list_item_play_description, obj.play.description);
		
		// The logo and headshot containers are toggled VISIBLE and GONE in pairs, so exactly one
		// takes space even in a recycled view.
		if (obj.play.logo)
		{
			format.setViewVisibility(rView, R.id.home_pbp_home_list_item_logo, View.VISIBLE);
			format.setViewVisibility(rView, R.id.home_pbp_home_list_item_headshot, View.GONE);
			// Requires setTeams to have been called with a non-null home team.
			format.formatImageView(rView, R.id.home_pbp_home_list_item_logo_thumb, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), homeTeam.triCode, ThemeManager.BackgroundType.LIGHT));
		}
		else
		{
			format.setViewVisibility(rView, R.id.home_pbp_home_list_item_headshot, View.VISIBLE);
			format.setViewVisibility(rView, R.id.home_pbp_home_list_item_logo, View.GONE);
			// Requires setThumbMap to have been called; the map is only read here, never filled.
			Bitmap bitmap = thumbMap.get(obj.play.thumb_url);
			if (bitmap == null)
			{
				DLog.v("No");
				// The fetch is started before the placeholder is bound; the Play is passed along
				// to the listener.
				ThumbnailCache.retreiveImage(mainHandler, obj.play.thumb_url, imageListener, obj.play);
				format.formatImageView(rView, R.id.home_pbp_home_list_item_headshot_thumb, R.drawable.stats_player_missing_s);
			}
			else
			{
				DLog.v("Yes");
				format.formatImageView(rView, R.id.home_pbp_home_list_item_headshot_thumb, bitmap);
			}
		}
			
		
		// The caret is hidden for every home play row.
		format.setViewVisibility(rView, R.id.home_pbp_home_list_item_caret, View.GONE);
		// Enabled state follows has_replay, matching what isEnabled reports for play rows.
		rView.setEnabled(obj.play.has_replay);
		if (obj.play.has_replay)
			rView.setBackgroundResource(R.drawable.list_item_play_r);
		else
			rView.setBackgroundResource(R.drawable.list_item_play_r);
			
		// Tagged with the play description text.
		rView.setTag(obj.play.description);
		
		return rView;
	}
	
	/**
	 * Mirrors the home play builder with away ids and the away team's logo, but leaves the
	 * game-score padding as the layout sets it.
	 */
	private View getAwayPlayView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			rView = inflate.inflate(R.layout.home_play_by_play_away_list_item, null);
		}
		
		format.formatTextView(rView, R.id.home_pbp_away_list_item_time, obj.play.time);
		format.formatTextView(rView, R.id.home_pbp_away_list_item_game_score, obj.play.game_score);
		format.formatTextView(rView, R.id.home_pbp_away_list_item_team_score, obj.play.team_score);
		format.formatTextView(rView, R.id.home_pbp_away_list_item_opp_score, obj.play.opp_score);
		format.formatTextView(rView, R.id.home_pbp_away_list_item_play_description, obj.play.description);

		if (obj.play.logo)
		{
			format.setViewVisibility(rView, R.id.home_pbp_away_list_item_logo, View.VISIBLE);
			format.setViewVisibility(rView, R.id.home_pbp_away_list_item_headshot, View.GONE);
			format.formatImageView(rView, R.id.home_pbp_away_list_item_logo_thumb, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), awayTeam.triCode, ThemeManager.BackgroundType.LIGHT));
		}
		else
		{
			format.setViewVisibility(rView, R.id.home_pbp_away_list_item_headshot, View.VISIBLE);
			format.setViewVisibility(rView, R.id.home_pbp_away_list_item_logo, View.GONE);
			Bitmap bitmap = thumbMap.get(obj.play.thumb_url);
			if (bitmap == null)
			{
				ThumbnailCache.retreiveImage(mainHandler, obj.play.thumb_url, imageListener, obj.play);
				format.formatImageView(rView, R.id.home_pbp_away_list_item_headshot_thumb, R.drawable.stats_player_missing_s);
			}
			else
			{
				format.formatImageView(rView, R.id.home_pbp_away_list_item_headshot_thumb, bitmap);
			}
		}
		
		format.setViewVisibility(rView, R.id.home_pbp_away_list_item_caret, View.GONE);
		rView.setEnabled(obj.play.has_replay);
			
		if (obj.play.has_replay)
			rView.setBackgroundResource(R.drawable.list_item_play_l);
		else
			rView.setBackgroundResource(R.drawable.list_item_play_l);
			
		rView.setTag(obj.play.description);
		
		return rView;
	}
	
	/**
	 * Binds no data: the layout is shown as inflated.
	 */
	private View getNoPlayView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			rView = inflate.inflate(R.layout.play_by_play_no_play, null);
		}
		
		return rView;
	}
	
	/**
	 * Only the description is bound; no image, tag or enabled state is set here.
	 */
	private View getNeutralPlayView(View convertView, HomeRow obj){
		View rView = convertView;
		if (rView == null){
			rView = inflate.inflate(R.layout.home_play_by_play_neutral_list_item, null);
		}
		
		format.formatTextView(rView, R.id.home_pbp_neutral_play_description, obj.play.description);
		return rView;
	}
	
	@Override
	public int getItemViewType(HomeRow obj){
		// Ordinals run from 0 to one less than the number of Type values, matching
		// getViewTypeCount, so each type gets its own id and a recycled view only comes back to
		// the builder whose layout it has.
		return obj.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount(){
		// With the eight current Type values this is 8; adding a Type grows it automatically.
		return HomeRow.Type.values().length;
	}
	
	@Override
	public boolean isEnabled (HomeRow obj){
		boolean retVal = true;
		switch (obj.type){
			case TWEET:
			case TWEET_THUMB:
				retVal = true;
				break;
			case MEDIA:
				retVal =  true;
				break;
			case HEADER:
				retVal = true;
				break;
			case HOME_PLAY:
				retVal = obj.play.has_replay;
				break;
			case AWAY_PLAY:
				retVal =  obj.play.has_replay;
				break;
			case NEUTRAL_PLAY:
				retVal =  obj.play.has_replay;
				break;
			case NO_PLAYS:
				retVal =  false;
				break;
			default:
				retVal = false;
				break;
		}
		return retVal;
		
	}
}
