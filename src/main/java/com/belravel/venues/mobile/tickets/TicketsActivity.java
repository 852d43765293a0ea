package com.belravel.venues.mobile.tickets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.HashMap;

/**
 * The ticket page: a feature image and one button a ticket link, each opening its page. The image
 * is fetched only when the config's TicketPageDownload is set.
 */
public class TicketsActivity extends LoadingActivity implements ImageCache.ImageCacheListener {

	public static boolean DOWNLOAD_IMAGE = false;

	private Node data;
	private final HashMap<View, Node> links = new HashMap<View, Node>();

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_TICKETS;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = node;
	}

	@Override
	protected boolean loadRequired() {
		return data == null;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.tickets_activity);
	}

	@Override
	protected void populate() {
		if (DOWNLOAD_IMAGE)
			ImageCache.retreiveImage(mainHandler, data.getTextForChild("ImageUrl"), this, null);
		LinearLayout frame = (LinearLayout) findViewById(R.id.tickets_activity_button_frame);
		frame.removeAllViews();
		links.clear();
		// One button a Link child: its Title attribute is the label, its text the page.
		for (Node link : data.getChildrenWithName("Link")) {
			Button button = new Button(this);
			button.setText(link.getAttributeWithName("Title"));
			button.setOnClickListener(this);
			frame.addView(button);
			links.put(button, link);
		}
	}

	/** The image stays hidden when it could not be fetched. */
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		if (image == null)
			return;
		ImageView view = (ImageView) findViewById(R.id.tickets_activity_image);
		view.setImageBitmap(image);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Node link = links.get(v);
		if (link != null) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.EXTRA_TITLE, link.getAttributeWithName("Title"));
			intent.putExtra(WebActivity.EXTRA_URL, link.text);
			intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, getString(R.string.analytics_res_major_tickets_feature));
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Tickets");
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tickets;
	}
}
