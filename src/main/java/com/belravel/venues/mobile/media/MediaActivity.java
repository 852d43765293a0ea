/*
 * Loads media data from a Node tree, with R.raw.media as the canned loading id, builds one filter
 * tab per button in that data, and lists media rows for the selected tab. populateViews must run
 * before populate, because populate uses tab_frame, listAdapter and the rows map it creates.
 * populate sorts each group and item into per-type row lists and then reapplies selectedType, so a
 * refresh keeps the chosen tab. Tapping a media row calls playMediaItem, which starts the activity
 * that matches the item type. Thumbnails come back through onImageRetreived and are matched to row
 * views by the item id tag.
 */
package com.belravel.venues.mobile.media;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.audio.AudioActivity;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.data.ButtonData;
import com.belravel.venues.mobile.media.data.ButtonItem;
import com.belravel.venues.mobile.media.data.MediaData;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.media.data.SerializableMediaItem;
import com.belravel.venues.mobile.media.list.MediaListAdapter;
import com.belravel.venues.mobile.media.list.MediaRow;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	public static boolean MP_VIDEO = false;
	
	public static boolean INCLUDE_FANFEEDR = false;
	
	private static enum SelectedType
	{
		ALL,
		NEWS,
		PHOTOS,
		VIDEO,
		AUDIO,
		FANFEEDR,
		BLOGS;
		
		/**
		 * Maps one-letter codes: "L" to ALL, "N" to NEWS, "V" to VIDEO, "G" to PHOTOS and "B" to
		 * BLOGS; any other string yields AUDIO, so FANFEEDR is never returned, and a null str
		 * throws NullPointerException.
		 */
		public static SelectedType fromString(String str)
		{
			return str.equals("L") ? ALL
				 : str.equals("N") ? NEWS
				 : str.equals("V") ? VIDEO
				 : str.equals("G") ? PHOTOS
				 : str.equals("B") ? BLOGS
				 : AUDIO;
		}
	}
	
	public static final String EXTRA_SCREEN_TITLE = "Media Activity screen title";
	
	private LinearLayout tab_frame;
	private ListView list;
	private ArrayList<View> media_tabs;
	
	private MediaListAdapter listAdapter;
	private MediaData data;
	/**
	 * Holds one row list per SelectedType; populateViews puts a list under every key, so rows.get
	 * always finds a list.
	 */
	private Map<SelectedType, ArrayList<MediaRow>> rows;
	
	/**
	 * Holds the tab the user picked; the field survives reloads, so populate can select it again.
	 */
	private SelectedType selectedType;
	
	@Override
	public void onCreate(Bundle state)
	{
		// Set before super.onCreate so the field already holds ALL if that call leads to populate.
		selectedType = SelectedType.ALL;
		super.onCreate(state);
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_MEDIA_LONG;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.media;
	}
	
	@Override
	protected void loadWithNode(Node root) 
	{
		data = new MediaData(root);
	}
	
	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		Resources r = getResources();
		// Builds a string resource name from MEDIA_SCREEN_TITLE_ROOT plus the ID_MAP entry for the
		// current URL id, then resolves it to a resource id for the title.
		int rid = ResourceCache.retrieveStringResourceId(this, r.getString(R.string.MEDIA_SCREEN_TITLE_ROOT) + BaseConfig.ID_MAP.get(BaseConfig.CURRENT_URL_ID));
		titlebar.setCenterTitle(r.getString(rid));
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.media_activity);
		tab_frame = (LinearLayout)findViewById(R.id.media_activity_tab_frame);
		media_tabs = new ArrayList<View>();
		
		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		// Registers this activity as the cache listener, so images the adapter requests come back
		// through onImageRetreived.
		listAdapter.setCacheListener(this, mainHandler);
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
		rows.put(SelectedType.ALL, new ArrayList<MediaRow>());
		rows.put(SelectedType.AUDIO, new ArrayList<MediaRow>());
		rows.put(SelectedType.BLOGS, new ArrayList<MediaRow>());
		rows.put(SelectedType.NEWS, new ArrayList<MediaRow>());
		rows.put(SelectedType.PHOTOS, new ArrayList<MediaRow>());
		rows.put(SelectedType.VIDEO, new ArrayList<MediaRow>());
		rows.put(SelectedType.FANFEEDR, new ArrayList<MediaRow>());
	}
	
	@Override
	protected void populate()
	{
		// Tabs are built only on the first populate; a refresh that brings different buttons
		// leaves the existing tabs in place.
		if (tab_frame.getChildCount() == 0) inflateTabs(data.buttons);
		
		ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();
		ArrayList<MediaRow> rowsNews = new ArrayList<MediaRow>();
		ArrayList<MediaRow> rowsAudio = new ArrayList<MediaRow>();
		ArrayList<MediaRow> rowsPhotos = new ArrayList<MediaRow>();
		ArrayList<MediaRow> rowsVideos = new ArrayList<MediaRow>();
		ArrayList<MediaRow> rowsBlogs = new ArrayList<MediaRow>();
		ArrayList<MediaRow> rowsFF = new ArrayList<MediaRow>();
		
		for (MediaGroup group : data)
		{
			MediaRow row = new MediaRow(group);
			// A group row goes into ALL only if it has one of these five flags, so a group whose
			// only flag is hasFanFeedr appears just in the FANFEEDR list; each group row is added
			// before its items, so it comes first.
			if (group.hasAudio || group.hasBlogs || group.hasNews || group.hasPhotos || group.hasVideo) rowsAll.add(row);
			if (group.hasAudio) rowsAudio.add(row);
			if (group.hasBlogs) rowsBlogs.add(row);
			if (group.hasNews) rowsNews.add(row);
			if (group.hasPhotos) rowsPhotos.add(row);
			if (group.hasVideo) rowsVideos.add(row);
			if (group.hasFanFeedr) rowsFF.add(row);
			
			for (MediaItem item : group)
			{
				// One MediaRow object is shared between ALL and its type list.
				MediaRow itemRow = new MediaRow(item);
				// Parses as (item.type == FANFEEDR) == false, so every item except FANFEEDR items
				// goes into ALL.
				if(item.type == MediaItem.Type.FANFEEDR==false){
					rowsAll.add(itemRow);
				}

				switch (item.type)
				{
					case AUDIO:
						rowsAudio.add(itemRow);
						break;
					case BLOG:
						rowsBlogs.add(itemRow);
						break;
					case NEWS:
						rowsNews.add(itemRow);
						break;
					case PHOTOS:
						rowsPhotos.add(itemRow);
						break;
						
					case VIDEO:
						rowsVideos.add(itemRow);
						break;
					
					case FANFEEDR:
						rowsFF.add(itemRow);
						break;
				}
				
			}
		}
		
		// Each empty list gets a single NO_MEDIA placeholder, so no tab shows an empty list;
		// onItemClick ignores that row because its type is not MEDIA.
		if (rowsAll.isEmpty()) rowsAll.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		if (rowsAudio.isEmpty()) rowsAudio.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		if (rowsBlogs.isEmpty()) rowsBlogs.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		if (rowsNews.isEmpty()) rowsNews.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		if (rowsPhotos.isEmpty()) rowsPhotos.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		if (rowsVideos.isEmpty()) rowsVideos.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		if (rowsFF.isEmpty()) rowsFF.add(new MediaRow(MediaRow.Type.NO_MEDIA));
		
		// Fresh lists replace the old ones, so a refresh does not append to the rows from the last
		// load.
		rows.put(SelectedType.ALL, rowsAll);
		rows.put(SelectedType.AUDIO, rowsAudio);
		rows.put(SelectedType.BLOGS, rowsBlogs);
		rows.put(SelectedType.NEWS, rowsNews);
		rows.put(SelectedType.PHOTOS, rowsPhotos);
		rows.put(SelectedType.VIDEO, rowsVideos);
		rows.put(SelectedType.FANFEEDR, rowsFF);

		selectType(selectedType);
	}
	
	private void inflateTabs(ButtonData buttons)
	{
		media_tabs.clear();
		tab_frame.removeAllViews();
		boolean all;
		Resources resources = getResources();
		View v;
		ButtonItem item;
		SelectedType sel_type;
		
		// The first button gets the left segment layout and background, the last gets the right
		// one, and the rest get the centre one; with a single button the i == 0 branch wins and it
		// uses the left shape. The ALL tab uses the plain layout and every other tab uses the icon
		// layout.
		for (int i = 0; i < buttons.size(); i++)
		{
			item = buttons.get(i);
			sel_type = SelectedType.fromString(item.type);
			all =(sel_type==SelectedType.ALL);
			
			if (i == 0)
			{
				v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_l, null);
				v.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));
			}
			else if (i == buttons.size() - 1)
			{

				v = inflate.inflate(all ? R.layout.view_page_seg5_r : R.layout.view_icon_page_seg5_r, null);
				v.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));
			}
			else
			{
				v = inflate.inflate(all ? R.layout.view_page_seg5_c : R.layout.view_icon_page_seg5_c, null);
				v.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));
			}
			
			// A weight of 1 on every tab makes them share the frame width equally.
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// The SelectedType tag is what onClick passes to selectType and what
			// setButtonSelection compares.
			v.setTag(SelectedType.fromString(item.type));
			
			// Text is 12dip with fewer than five buttons and 10dip otherwise, e.g. 4 buttons give
			// 12 and 5 give 10.
			format.formatTextView(v, all ? R.id.page_seg5_text : R.id.icon_page_seg5_text, item.text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttons.size() < 5  ? 12 : 10);
			format.formatImageView(v, R.id.page_seg_icon, MediaIconFactory.iconForType(MediaItem.Type.fromString(item.type), MediaIconFactory.IconType.TAB));
			v.setOnClickListener(this);
			tab_frame.addView(v);
			media_tabs.add(v);
		}
		int count = tab_frame.getChildCount();
		// The tab bar is shown only when there are at least two tabs.
		tab_frame.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v)
	{
		// super.onClick runs for every click, including tab clicks.
		if (media_tabs.contains(v)) selectType((SelectedType)v.getTag());
		super.onClick(v);
	}
	
	private void selectType(SelectedType type)
	{
		// Before the first load data is null and nothing changes, not even selectedType.
		if (data == null) return;
		selectedType = type;
		setButtonSelection(INCLUDE_FANFEEDR);
		
		listAdapter.setItems(rows.get(selectedType));
		// Forces the visible rows to redraw with the newly set items.
		list.invalidateViews();
	}

	private void setButtonSelection(boolean includeFF)
	{
		for(View v : media_tabs)
		{
			// Marks each tab whose tag equals selectedType as selected and clears the rest; if no
			// tab carries that type, none is selected.
			v.setSelected(selectedType == (SelectedType)v.getTag());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Only MEDIA rows start playback; rows of any other type do nothing.
		MediaRow row = listAdapter.itemAtIndex(position);
		
		if (row.type == MediaRow.Type.MEDIA) 
		{
			// With the flag off every item plays. With it on, a vzw_exclusive item plays only when
			// the carrier is VZW; carrier U gets one popup and any other carrier gets another.
			// Items that are not exclusive always play.
			if (Config.VZW_EXCLUSIVE_ENABLED==false){
				playMediaItem(this, row.item, getResourceId(getResources(), row.item.type));
			}
			else{
				if (row.item.vzw_exclusive){
					if (CarrierData.getCarrier()==CarrierData.WirelessCarrier.VZW){
						playMediaItem(this, row.item, getResourceId(getResources(), row.item.type));
					}
					else if(CarrierData.getCarrier()==CarrierData.WirelessCarrier.U){
						Popup.popup(this, "Verizon Exclusive Content", getResources().getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER));
					}
					else{
						Popup.popup(this, "Verizon Exclusive Content", getResources().getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER));
					}
				}
				else{
					playMediaItem(this, row.item, getResourceId(getResources(), row.item.type));
				}
			}
			
		}
	}

	/**
	 * Static so other screens can start media too. It picks a target activity by item.type and
	 * passes data in literal extra keys, which must match what each target reads; major_id is used
	 * only for native non-RTMP video.
	 */
	public static void playMediaItem(Context context, MediaItem item, String major_id)
	{
		Resources res = context.getResources();
		switch (item.type)
		{
			case AUDIO:
				Intent audioIntent = new Intent(context, AudioActivity.class);
				audioIntent.putExtra("Audio activity extra item", new SerializableMediaItem(item));
				audioIntent.putExtra("Audio activity extra social share data", item.social);
				context.startActivity(audioIntent);
				break;
				
			case BLOG:
				Intent blogIntent = new Intent(context, BlogActivity.class);
				blogIntent.putExtra("blog article extra type", BlogActivity.BlogType.STORY.toString());
				blogIntent.putExtra("blog article extra article id", item.id);
				context.startActivity(blogIntent);
				break;
				
			case NEWS:
				Intent newsArticleIntent = new Intent(context, NewsActivity.class);
				newsArticleIntent.putExtra("news article extra article id", item.id);
				context.startActivity(newsArticleIntent);
				break;
				
			case FANFEEDR:
				Intent fanfeedrIntent = new Intent(context, WebActivity.class);
				fanfeedrIntent.putExtra("Web activity extra title", item.title);
				fanfeedrIntent.putExtra("Web activity extra url", item.url);
				fanfeedrIntent.putExtra("Web activity extra analytics major res", res.getString(R.string.analytics_res_major_fanfeedr));
				fanfeedrIntent.putExtra("Web activity extra analytics minor res", item.id);
				context.startActivity(fanfeedrIntent);
				break;
				
			case PHOTOS:
				Intent photoIntent = new Intent(context, PhotoThumbsActivity.class);
				photoIntent.putExtra("Photo thumbs activity extra gallery type", "MEDIA");
				photoIntent.putExtra("Photo thumbs activity extra gallery id", item.id);
				photoIntent.putExtra("Photo thumbs activity extra date", item.date);
				context.startActivity(photoIntent);
				break;
				
			case VIDEO:
				if (item.video_type == MediaItem.VideoType.NATIVE)
				{
					if (item.url.startsWith("rtmp://")) 
					{
						Intent webIntent = new Intent(context, RtmpWebActivity.class);
						webIntent.putExtra("Web activity extra url", item.url);
						webIntent.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_video_live_play));
						webIntent.putExtra("Web activity extra analytics minor res", item.id);
						context.startActivity(webIntent);
					}
					else
					{
						Intent intent = new Intent(context, VideoPlayerActivity.class);
						intent.putExtra("Video player activity extra url", item.url);
						intent.putExtra("Video player activity extra analytics major res", major_id);
						intent.putExtra("Video player activity extra analytics minor res", item.id);				
						context.startActivity(intent);
					}
				}
				else if (item.video_type == MediaItem.VideoType.YOUTUBE)
				{
					try
					{
						// Tries an installed YouTube handler first. The analytics event is logged
						// only if startActivity did not throw; the browser fallback in the catch
						// logs nothing. Video types other than NATIVE and YOUTUBE do nothing.
						Intent youtubePlayerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + item.video_id + "?fs=1&autoplay=1"));
						context.startActivity(youtubePlayerIntent);
						AnalyticsManager.registerEvent(res.getString(R.string.analytics_res_major_video_vod_you_tube), item.id, "", getTeamId());
					}
					catch (ActivityNotFoundException e)
					{
						//Use a web browser as a fall back
						String url = "http://www.youtube.com/v/"+item.video_id+"?modestbranding=1&autoplay=1&rel=0&iv_load_policy=3&version=3&fmt=34";
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(browserIntent);
					}
				}
				break;
		}
	}

	private static String getTeamId()
	{
		// A team id is reported only when several URLs are configured; otherwise null is passed.
		return BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;
	}
	
	/**
	 * Returns the VOD video analytics string for VIDEO and null for every other type, which
	 * matches playMediaItem reading major_id only for video.
	 */
	public static String getResourceId(Resources res,  MediaItem.Type type)
	{
		switch (type)
		{
			case VIDEO:
			{
				return res.getString(R.string.analytics_res_major_video_vod);
			}
			default:
			{
				return null;
			}
		}
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object tag)
	{
		// The tag is cast to MediaItem and the row is found by item.id; if that row is no longer
		// on screen, findViewWithTag returns null and the bitmap is dropped.
		MediaItem item = (MediaItem)tag;
		View v = list.findViewWithTag(item.id);
		if (v != null && bitmap != null) 
		{
			format.formatImageView(v, R.id.media_activity_list_item_thumb, bitmap, true);
			v.postInvalidate();
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_media;
	}
}
