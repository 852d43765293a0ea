/*
 * Shows the team's tweets in a list, loading the feed node from LOADING_PATH_TWITTER. loadWithNode
 * wraps that node in a TwitterData list. populate gives the list to the adapter, redraws it, and
 * asks ImageCache for each tweet's thumbnail, passing the tweet itself as the tag.
 * onImageRetreived stores each arriving bitmap on its tagged tweet and redraws again, so a row
 * first shows its text and later its thumbnail. Tapping a row opens that tweet in TweetActivity.
 */
package com.belravel.venues.mobile.twitter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.twitter.data.Tweet;
import com.belravel.venues.mobile.twitter.data.TwitterData;
import com.belravel.venues.mobile.twitter.tweet.TweetActivity;
import com.belravel.venues.mobile.twitter.tweet.TweetData;

import java.util.ArrayList;

/**
 * The team's tweets, each with its thumbnail once it arrives. Tapping a tweet opens it on its own
 * screen.
 */
public class TwitterActivity extends ListLoadingActivity<Tweet> implements ImageCache.ImageCacheListener {

	/**
	 * Stays null until the first load, and loadRequired checks that, so a feed loaded once is not
	 * fetched again by this instance.
	 */
	private TwitterData data;

	/**
	 * Opens one tweet. TweetActivity reads a serializable copy of it.
	 */
	public static void openTweet(Context context, Tweet tweet) {
		Intent intent = new Intent(context, TweetActivity.class);
		// Tweet is not declared Serializable, so the intent carries a TweetData built from it
		// instead.
		intent.putExtra(TweetActivity.EXTRA_TWEET, new TweetData(tweet));
		context.startActivity(intent);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_TWITTER;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.twitter;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new TwitterData(node);
	}

	@Override
	protected boolean loadRequired() {
		return data == null;
	}

	@Override
	protected void populate() {
		// TwitterData is an ArrayList of Tweet, so the loaded list serves as the adapter's items
		// directly.
		listAdapter.setItems(data);
		list.invalidateViews();
		// Passing the tweet as the tag is what lets the callback find the row its image belongs
		// to.
		for (Tweet tweet : data)
			ImageCache.retreiveImage(mainHandler, tweet.imageUrl, this, tweet);
	}

	/**
	 * The tag is the Tweet given in populate. Invalidating the whole list redraws the visible
	 * rows, and each redrawn row picks up its new image field.
	 */
	public void onImageRetreived(String url, Bitmap image, Object tweet) {
		((Tweet) tweet).image = image;
		list.invalidateViews();
	}

	@Override
	protected ArrayListAdapter<Tweet> getAdapter() {
		return new ArrayListAdapter<Tweet>(this, new ArrayList<Tweet>()) {
			@Override
			protected View getView(View convertView, Tweet tweet, int position) {
				// A recycled row is reused. A layout is inflated only when there is none to
				// recycle.
				if (convertView == null)
					convertView = inflate.inflate(R.layout.twitter_row_tweet, null);
				format.formatTextView(convertView, R.id.twitter_row_tweet_time, tweet.time);
				format.formatTextView(convertView, R.id.twitter_row_tweet_user, tweet.user);
				format.formatTextView(convertView, R.id.twitter_row_tweet_content, tweet.content);
				// The image is null until onImageRetreived has run for this tweet.
				format.formatImageView(convertView, R.id.twitter_row_tweet_thumb, tweet.image);
				return convertView;
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's items, which are the tweets in feed order.
		openTweet(this, listAdapter.itemAtIndex(position));
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Twitter");
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter;
	}
}
