/*
 * Shows the venue home screen: a featured event with a large image above a list of upcoming
 * events. The loading base class fetches the venue home path, loadWithNode turns the reply into
 * VenueHomeData, and populate fills the views that populateViews created. The feature frame stays
 * hidden until the image callback has a scaled bitmap. Both the feature image and each event row
 * open the event detail screen with that event's id.
 */
package com.belravel.venues.mobile.home.venue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.VenueEvent;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;

import java.util.ArrayList;

public class VenueHomeActivity extends LoadingActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private ListView list;
	private ArrayListAdapter<VenueHomeRow> listAdapter;
	
	private View featureFrame;
	private ImageView featureImage;
	private TextView featureTitle;
	private TextView featureTime;
	
	private View header;
	private TextView headerLabel;
	
	private VenueHomeData dataHome;
	
	
	/**
	 * Static flag shared by every instance. While it is true, onCreate registers this activity as
	 * the navigation root, and both onCreate and onResume reset the menu's current id to the
	 * default launch id.
	 */
	public static boolean APP_ENTRY_POINT = true;
	
	
	/* Life Cycle Methods */
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (APP_ENTRY_POINT)
		{
			NavigationManager.setRootActivity(this);
			YinzMenuActivity.currentId = SideNavigationMenu.getDefaultLaunchId(); // make sure the left nav launch ID is set even if the start activity does not show the left nav
		}
		
		showSplash();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// currentId is static, so resetting it on each resume restores the default id whenever
		// this screen comes back.
		if (APP_ENTRY_POINT)
			YinzMenuActivity.currentId = SideNavigationMenu.getDefaultLaunchId(); // reset ID to the default launch ID
	}
	
	
	/* Server Loading Methods */
	
	@Override
	protected int getLoadingPath(){ return R.string.LOADING_PATH_VENUE_HOME; }
	
	@Override
	protected void loadWithNode(Node node)
	{
		this.dataHome  = new VenueHomeData(node);
	}
	
	/**
	 * True only until loadWithNode has stored data.
	 */
	@Override
	protected boolean loadRequired(){ return dataHome == null; }
		
	
	/* UI Initialization Methods */
	
	@Override
	protected boolean usesRefreshButton(){ return true; }
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		// The logo name is the root string plus the current resource id, e.g. root logo_ and id 3
		// give logo_3, which is then looked up as a drawable.
		String titlebarLogo = resources.getString(R.string.TITLEBAR_LOGO_ROOT) + BaseConfig.getCurrentResourceId();
		titlebar.setCenterImage(ResourceCache.retrieveDrawableResourceId(this, titlebarLogo));
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.venue_home_activity);
		
		listAdapter = new VenueHomeListAdapter(this);
		
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		featureFrame = findViewById(R.id.venue_home_feature_frame);
		// Hidden here and shown only by onImageRetreived, so no empty frame appears while the
		// image loads or if it never arrives.
		featureFrame.setVisibility(View.INVISIBLE);
		
		featureImage = (ImageView)findViewById(R.id.venue_home_feature_image);
		featureTitle = (TextView)findViewById(R.id.venue_home_feature_title);
		featureTime = (TextView)findViewById(R.id.venue_home_feature_description);
		
		header = findViewById(R.id.venue_home_list_header);
		headerLabel = (TextView)header.findViewById(R.id.list_item_header_simple_header);
		headerLabel.setText("Upcoming Events");
		header.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void populate()
	{
		// Without events there is no feature, and the feature frame stays hidden.
		if (dataHome.feature != null)
		{
			// The feature event is passed as the tag and comes back as object in onImageRetreived,
			// which checks is_feature on it.
			ImageCache.retreiveImage(mainHandler, dataHome.feature.image_url, this, dataHome.feature);
			
			featureTitle.setText(dataHome.feature.title);
			featureTime.setText(getFeatureTimeString(dataHome.feature.time_formatted));
			
			featureImage.setOnClickListener(this);
		}
		
		/* Load Rows */
		
		ArrayList<VenueHomeRow> rows = new ArrayList<VenueHomeRow>();
		// The data object is the event list itself, so the rows include the first event that is
		// also used as the feature.
		for (VenueEvent e : dataHome)
		{
			rows.add(new VenueHomeRow(e));
		}
		
		header.setVisibility(View.VISIBLE);
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	
	/* Convenience */
	
	private String getFeatureTimeString(String time)
	{
		// E.g. a feature today at 7:00 PM gives Today at 7:00 PM; a time that is neither today nor
		// tomorrow is left unchanged.
		String prefix = "";
		if (dataHome.feature.isToday())
			prefix = "Today at ";
		else if (dataHome.feature.isTomorrow())
			prefix = "Tomorrow at ";
		
		return prefix + time;
	}
	
	
	/* Click Handling */
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(featureImage))
		{
			Intent intent = new Intent(this, EventDetailActivity.class);
			intent.putExtra("blog article extra article id", dataHome.feature.id);
			super.startActivity(intent);
		}
		
		// Runs for every view, the feature image included, so base click handling still applies
		// after the detail screen is started.
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long pid)
	{
		VenueHomeRow row = listAdapter.itemAtIndex(position);
		
		// Only EVENT rows open details; other row types ignore the click.
		switch (row.type)
		{
			case EVENT:
			{
				Intent intent = new Intent(this, EventDetailActivity.class);
				intent.putExtra("blog article extra article id", row.event.id);
				super.startActivity(intent);
				break;
			}
			default:
			{ break; }
		}
	}
	
	
	/* Override */
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_venue_home;
	}
	
	
	/* Interface */
	
	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object object)
	{
		if (bitmap != null)
		{
			VenueEvent event = (VenueEvent)object;
			if (event.is_feature)
			{
				// Width becomes the display width and height keeps the aspect ratio: a 640x320
				// image on a 1080-wide display gives 1080*320/640 = 540.
				Bitmap b = Bitmap.createScaledBitmap(bitmap, BaseConfig.DISPLAY_WIDTH, BaseConfig.DISPLAY_WIDTH * bitmap.getHeight() / bitmap.getWidth(), true);
				if (b != null)
				{
					featureFrame.setMinimumHeight(b.getHeight());
					featureImage.setImageBitmap(b);
					featureFrame.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
