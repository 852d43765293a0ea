/*
 * Shows one gallery's photos as a thumbnail grid on top of LoadingActivity. onCreate reads the
 * gallery type, id and title from the intent, and the type then picks the loading path and the
 * analytics resource; the loaded Photo nodes are kept in photos. populate lays them out in rows of
 * THUMB_IDS.length and records each thumbnail view against its node in thumbs, which onClick uses
 * to open the full image in WebActivity. Thumbnail bitmaps arrive later through onImageRetreived.
 */
package com.belravel.venues.mobile.media.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A photo gallery as thumbnails, four a row: a media gallery, a player's photos or the Instagram
 * feed, as the gallery type extra says. Tapping a thumbnail opens the photo.
 */
public class PhotoThumbsActivity extends LoadingActivity implements ImageCache.ImageCacheListener {

	public static final String EXTRA_GALLERY_TYPE = "Photo thumbs activity extra gallery type";
	public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
	public static final String EXTRA_DATE = "Photo thumbs activity extra date";
	public static final String EXTRA_PLAYER_ID = "Photo thumbs activity extra player id";
	public static final String EXTRA_NAME = "Photo thumbs activity extra name";

	private static final int[] THUMB_IDS = { R.id.photo_thumbs_row_thumb_0, R.id.photo_thumbs_row_thumb_1,
			R.id.photo_thumbs_row_thumb_2, R.id.photo_thumbs_row_thumb_3 };

	/** MEDIA, PLAYER or INSTAGRAM. */
	private String type;
	private String id;
	private String title;
	private ArrayList<Node> photos;
	private final HashMap<View, Node> thumbs = new HashMap<View, Node>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		type = intent.getStringExtra(EXTRA_GALLERY_TYPE);
		// type must be present: PLAYER reads the player id and name extras, and every other type
		// reads the gallery id and date.
		if (type.equals("PLAYER")) {
			id = intent.getStringExtra(EXTRA_PLAYER_ID);
			title = intent.getStringExtra(EXTRA_NAME);
		} else {
			id = intent.getStringExtra(EXTRA_GALLERY_ID);
			title = intent.getStringExtra(EXTRA_DATE);
		}
		// super.onCreate comes after the extras are read, so type, id and title are already set
		// for any of the overrides below that it reaches.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoadingPath() {
		if (type.equals("PLAYER"))
			return R.string.LOADING_PATH_PLAYER_PHOTOS;
		// Any type other than PLAYER or INSTAGRAM, MEDIA included, loads from the photos path.
		return type.equals("INSTAGRAM") ? R.string.LOADING_PATH_INSTAGRAM : R.string.LOADING_PATH_PHOTOS;
	}

	@Override
	protected String getLoadingId() {
		return id;
	}

	/** One Photo child a photo, with its ThumbUrl, ImageUrl and Caption. */
	@Override
	protected void loadWithNode(Node node) {
		photos = node.getChildrenWithName("Photo");
	}

	@Override
	protected boolean loadRequired() {
		// photos is null until loadWithNode runs, so a load is required only the first time.
		return photos == null;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.photo_thumbs_activity);
	}

	@Override
	protected void populate() {
		LinearLayout frame = (LinearLayout) findViewById(R.id.photo_thumbs_frame);
		// Emptying the frame and the map first lets populate run again without duplicate rows or
		// stale view mappings.
		frame.removeAllViews();
		thumbs.clear();
		View row = null;
		for (int i = 0; i < photos.size(); i++) {
			// A new row starts every fourth photo: with 6 photos, rows are inflated at i = 0 and i
			// = 4, and photo 5 lands in slot 1 of the second row.
			if (i % THUMB_IDS.length == 0) {
				row = inflate.inflate(R.layout.photo_thumbs_row, frame, false);
				frame.addView(row);
			}
			ImageView thumb = (ImageView) row.findViewById(THUMB_IDS[i % THUMB_IDS.length]);
			thumb.setVisibility(View.VISIBLE);
			thumb.setOnClickListener(this);
			thumbs.put(thumb, photos.get(i));
			// The thumb view travels as the tag and comes back in onImageRetreived, so each bitmap
			// is set on its own slot.
			ImageCache.retreiveImage(mainHandler, photos.get(i).getTextForChild("ThumbUrl"), this, thumb);
		}
	}

	public void onImageRetreived(String url, Bitmap image, Object thumb) {
		format.formatImageView((ImageView) thumb, image);
	}

	@Override
	public void onClick(View v) {
		Node photo = thumbs.get(v);
		if (photo != null) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.EXTRA_TITLE, photo.getTextForChild("Caption"));
			intent.putExtra(WebActivity.EXTRA_URL, photo.getTextForChild("ImageUrl"));
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle(title.length() > 0 ? title : "Photos");
	}

	@Override
	protected String getAnalyticsMinorString() {
		return id;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		if (type.equals("PLAYER"))
			return R.string.analytics_res_major_player_photo_thumbs;
		return type.equals("INSTAGRAM") ? R.string.analytics_res_major_photo_instagram : R.string.analytics_res_major_photo_thumbs;
	}
}
