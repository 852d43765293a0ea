/*
 * Builds a menu screen from an XML config whose URI arrives as an intent extra, then opens a
 * screen when a row is tapped. loadConfig turns each Section of the config into an optional header
 * row followed by one row per Item, and wraps them in an adapter that draws headers and items with
 * different layouts. onCreate must run loadConfig before super.onCreate so that listAdapter exists
 * by the time populateViews attaches it to the list. A tap asks the entry's SubMenuEntryType for
 * an Intent and starts it, with app launches routed through launchApp so a missing app offers a
 * download page instead.
 */
package com.belravel.venues.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.checkin.VenueCheckInActivity;
import com.belravel.venues.mobile.feedback.FeedbackActivity;
import com.belravel.venues.mobile.keepsake.KeepsakeActivity;
import com.belravel.venues.mobile.locator.LocatorActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.venues.mobile.qr.QrActivity;
import com.belravel.venues.mobile.reporting.NotificationActivity;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.twitter.TwitterActivity;
import com.belravel.venues.mobile.web.GetGlueWebActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobile.web.WebActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SubMenuActivity extends YinzMenuActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra keys read in onCreate; the SUBMENU case below fills them so a nested menu opens
	 * as another instance of this activity with its own config, title and analytics strings.
	 */
	public static final String EXTRA_CONFIG = "submenu activity extra config file";
	public static final String EXTRA_TITLE = "submenu activity extra title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res",
			EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res";

	/**
	 * Element names in the menu XML; Heading is read as an attribute of a Section element, not as
	 * a child element.
	 */
	private static final String NODE_SECTION = "Section";
	private static final String NODE_ITEM = "Item";
	private static final String NODE_HEADING = "Heading";

	private ListView list;
	private String page_title;

	private String config_filename;
	private String analyticsMajorRes, analyticsMinorRes;
	
	/**
	 * Created in loadConfig and holds header and item rows in display order.
	 */
	private ArrayListAdapter<SubMenuRow> listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Intent i = getIntent();

		page_title = i.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		config_filename = i.getStringExtra(EXTRA_CONFIG);

		// Runs before super.onCreate so listAdapter is already built when populateViews hands it
		// to the list.
		loadConfig(config_filename);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// getStringExtra gives null when the caller set no title.
		titlebar.setCenterTitle(page_title);
	}
	
	@Override
	protected void populateViews() {
		this.setContentView(R.layout.list_loading_activity);

		/*
		 * set up list
		 */
		list = (ListView) findViewById(R.id.list);

		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	/**
	 * Items are read only from inside Section elements; Item elements directly under the root add
	 * to the capacity hint but never become rows. For example, two sections of three items each
	 * with headers on give 8 rows: header, 3 items, header, 3 items.
	 */
	private void loadConfig(String file_uri) {
		Node node = NodeFactory.nodeFromRawXmlUri(this, file_uri);

		ArrayList<SubMenuRow> rows = new ArrayList<SubMenuRow>(
				node.countChildrenWithName(NODE_ITEM) + node.countChildrenWithName(NODE_SECTION));

		// Boolean.valueOf is true only for the text "true" in any case; a missing or other value
		// turns headers off.
		boolean use_headers = Boolean.valueOf(node.getTextForChild("UseHeaders"));

		for (Node sec_node : node.getChildrenWithName(NODE_SECTION)) {
			if (use_headers) {
				rows.add(new SubMenuRow(sec_node.getAttributeWithName(NODE_HEADING)));
			}
			for (Node item_node : sec_node.getChildrenWithName(NODE_ITEM)) {
				rows.add(new SubMenuRow(new SubMenuEntry(item_node)));
			}
		}

		listAdapter = new ArrayListAdapter<SubMenuRow>(this,
				rows) {

			@Override
			protected View getView(View convertView, SubMenuRow row, int position) {
				// Headers and items use different layouts, so the row type picks which builder
				// fills the view.
				if(row.row_type == com.belravel.venues.mobile.util.SubMenuActivity.SubMenuRow.RowType.HEADER) {
					return getHeaderView(convertView, row);
				} else {
					return getItemView(convertView, row);
				}
			}
			
			private View getItemView(View convertView, SubMenuRow row) {
				// Reusing convertView is sound because getItemViewType keeps item and header views
				// in separate recycle pools.
				if (convertView == null) {
					convertView = inflate.inflate(R.layout.fanzone_row,
							null);
				}

				format.formatTextView(convertView, R.id.fanzone_row_description,
						row.entry.description);
				format.formatTextView(convertView, R.id.fanzone_row_title,
						row.entry.title);

				ImageView v = (ImageView) convertView
						.findViewById(R.id.fanzone_row_thumb);

				// An empty Icon value hides the thumbnail rather than leaving a recycled row's old
				// image visible.
				if (row.entry.icon_uri.length() > 0) {
					try {
						InputStream is = context
								.getContentResolver()
								.openInputStream(
										Uri.parse(row.entry.icon_uri));
						// The stream is closed even if decoding throws; a failure while closing is
						// ignored.
						try {
							v.setImageBitmap(BitmapFactory.decodeStream(is));
						} finally {
							try {
								is.close();
							} catch (IOException e) {
							}
						}
						v.setVisibility(View.VISIBLE);
					} catch (FileNotFoundException e) {
						// An icon URI that cannot be opened hides the thumbnail instead of failing
						// the row.
						v.setVisibility(View.GONE);
					}
				} else {
					v.setVisibility(View.GONE);
				}
				return convertView;
			}

			// The background drawable is looked up by name on every bind, from a string resource
			// plus the current resource id from BaseConfig.
			private View getHeaderView(View convertView, SubMenuRow row) {
				if (convertView == null) {
					convertView = inflate.inflate(R.layout.list_item_header_simple, null);
				}
				
				// get the correct background image for the header:
				convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, SubMenuActivity.this.resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
				
				format.formatTextView(convertView, R.id.list_item_header_simple_header,
						row.heading);
				return convertView;
			}
			
			@Override 
			public boolean isEnabled(int position) {
				SubMenuRow row = itemAtIndex(position);
				// Disabling headers keeps them from being clicked, so onItemClick only sees item
				// rows, whose entry is set.
				return (row.row_type != SubMenuRow.RowType.HEADER);
			}
			
			@Override
			public int getViewTypeCount() {
				// One view type per RowType constant, so two here.
				return (SubMenuRow.RowType.values().length);
			}
			
			@Override
			public int getItemViewType(SubMenuRow row) {
				// ITEM maps to 0 and HEADER to 1; each value must stay below getViewTypeCount.
				return row.row_type.ordinal();
			}

		};

	}
	
	/**
	 * A row holds either an entry (ITEM) or a heading (HEADER); row_type says which field is
	 * meaningful, and the other stays null.
	 */
	public static class SubMenuRow {
		
		public SubMenuRow(SubMenuEntry t) {
			entry = t;
			row_type = RowType.ITEM;
		}
		
		public SubMenuRow(String header) {
			row_type = RowType.HEADER;
			heading = header;
		}
		
		public SubMenuEntry entry;
		public String heading;
		public RowType row_type;
		
		public enum RowType {
			ITEM,
			HEADER
		}
	}
	
	public static class SubMenuEntry {

		public SubMenuEntry(Node n) {
			
			// Enum.valueOf throws if the Type attribute is missing or names no constant, so one
			// bad item stops the whole config from loading.
			this.type = SubMenuEntryType.valueOf(n.getAttributeWithName("Type"));
			this.title = n.getTextForChild("Title");
			this.description = n.getTextForChild("Description");
			// alt_name falls back to the title and becomes the title of the screen the entry
			// opens.
			this.alt_name = (n.hasChildWithName("AltName")) ? n.getTextForChild("AltName") : title;
			this.url = n.getTextForChild("Url");
			this.resource_major = n.getTextForChild("AnalyticsMajorResource");
			this.resource_minor = n.getTextForChild("AnalyticsMinorResource");
			this.icon_uri = n.getTextForChild("Icon");
			this.raw_resource_uri = n.getTextForChild("Config");
			
			this.app_launch_app_name = n.getTextForChild("AppLaunchAppName");
			this.app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
			this.app_launch_class_name = n.getTextForChild("AppLaunchClassName");
		}
		
		public SubMenuEntryType type;
		public String title,description,alt_name,url,resource_major,resource_minor,icon_uri,raw_resource_uri;
		public String app_launch_app_name, app_launch_package_name, app_launch_class_name;
		
		/**
		 * The entry's type decides which screen to open and which of the entry's fields go along
		 * as extras.
		 */
		public Intent getIntent(Context c) {
			return type.getIntent(c, this);
		}
	}
	
	/**
	 * Each constant maps to an Intent in getIntent; constants with no screen give null.
	 */
	private static enum SubMenuEntryType {
		TWITTER,
		LIVE_VIDEO,
		SUBMENU,
		CONTEST,
		CHEER,
		@Deprecated JUMBOTRON, // deprecated
		KEEPSAKE,
		DRAFT,
		LOCATOR,
		SOUNDBOARD,
		CHECKIN,
		NOTIFY,
		APP_DL_LAUNCH,
		WEBSITE,
		SOCIAL_SETTINGS,
		APPLICATION_SETTINGS,
		HELP,
		FEEDBACK,
		PRIVACY,
		QR,
		LEMON,
		ZOS_SETTINGS,
		FLASH_VIDEO,
		GET_GLUE,
		WALL,
		INSTAGRAM,
		VENUE_CHECKIN;
		
		public Intent getIntent(Context context, SubMenuEntry entry) {
			
			Intent in;
			
			switch(this) {
			case TWITTER:
				in = new Intent(context, TwitterActivity.class);
				break;
			// Opens this same activity again on the entry's Config resource, which is how menus
			// nest.
			case SUBMENU:
				in = new Intent(context, SubMenuActivity.class);
				in.putExtra(EXTRA_TITLE, entry.alt_name);
				in.putExtra(EXTRA_CONFIG, entry.raw_resource_uri);
				in.putExtra(EXTRA_ANALYTICS_MAJOR_RES, entry.resource_major);
				in.putExtra(EXTRA_ANALYTICS_MINOR_RES, entry.resource_minor);
				break;
			case KEEPSAKE:
				in = new Intent(context, KeepsakeActivity.class);
				break;
			case LOCATOR:
				in = new Intent(context, LocatorActivity.class);
				break;
			case NOTIFY:
				in = new Intent(context, NotificationActivity.class);
				break;
			// Names the target app by package and class; if it is not installed, starting it
			// throws, which launchApp handles.
			case APP_DL_LAUNCH:
				in = new Intent(Intent.ACTION_MAIN);
				in.setComponent(new ComponentName(entry.app_launch_package_name, entry.app_launch_class_name));
				break;
			// The web screens read these literal extra keys, so their spelling must match exactly.
			case WEBSITE:
				in = new Intent(context, WebActivity.class);
				in.putExtra("Web activity extra title", entry.alt_name);
				in.putExtra("Web activity extra url", entry.url);
				in.putExtra("Web activity extra analytics major res", entry.resource_major);
				in.putExtra("Web activity extra analytics minor res", entry.resource_minor);
				break;
			case SOCIAL_SETTINGS:
				in = new Intent(context, SocialSettingsActivity.class);
				break;
			case APPLICATION_SETTINGS:
				in = new Intent(context, ApplicationSettingsActivity.class);
				break;
			case FEEDBACK:
				in = new Intent(context, FeedbackActivity.class);
				break;
			case PRIVACY:
				in = new Intent(context, PrivacyPolicyActivity.class);
				break;
			case QR:
				in = new Intent(context, QrActivity.class);
				break;
				
				
			case FLASH_VIDEO:
				Intent rtmpIntent = new Intent(context, RtmpWebActivity.class);
				rtmpIntent.putExtra("Web activity extra title", entry.alt_name);
				rtmpIntent.putExtra("Web activity extra url", entry.url);
				rtmpIntent.putExtra("Web activity extra analytics major res", entry.resource_major);
				rtmpIntent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
				in = rtmpIntent;
				break;
				
			case GET_GLUE:
				Intent glue = new Intent(context, GetGlueWebActivity.class);
				glue.putExtra("Web activity extra title", entry.alt_name);
				glue.putExtra("Web activity extra url", entry.url);
				glue.putExtra("Web activity extra analytics major res", entry.resource_major);
				glue.putExtra("Web activity extra analytics minor res", entry.resource_minor);
				in = glue;
				break;
			case INSTAGRAM:
				in = new Intent(context, PhotoThumbsActivity.class);
				// Requests the Instagram gallery with empty id and date values.
				in.putExtra("Photo thumbs activity extra gallery type", "INSTAGRAM");
				in.putExtra("Photo thumbs activity extra gallery id", "");
				in.putExtra("Photo thumbs activity extra date", "");
				break;
				
			case VENUE_CHECKIN:
				in = new Intent(context, VenueCheckInActivity.class);
				break;
			
			case SOUNDBOARD:
			case ZOS_SETTINGS:
			case CHECKIN:
			case CHEER:
			case CONTEST:
			case JUMBOTRON:
			case LIVE_VIDEO:
			case DRAFT:
			case HELP:
			case LEMON:
			case WALL:
			default:
				// A null Intent makes onItemClick do nothing, so tapping these entries has no
				// effect.
				return null;
			}
			
			return in;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only item rows arrive here because headers are disabled, so row.entry is set.
		SubMenuRow row = listAdapter.itemAtIndex(position);
		Intent i = row.entry.getIntent(this);
		if (i != null) {
			switch (row.entry.type) {
			
			// App launches go through launchApp so that a missing app leads to a prompt instead of
			// an uncaught exception.
			case APP_DL_LAUNCH:
				launchApp(i, this, row.entry);
				break;
	
			default:
				super.startActivity(i);
			}
		}
	}

	/**
	 * Starts the intent and, on ActivityNotFoundException, shows a two-button prompt naming the
	 * app; "Open Market" opens the entry's Url in WebActivity, while "Cancel" does nothing.
	 */
	private void launchApp(Intent i, final Context context, final SubMenuEntry entry) {
		try {
			super.startActivity(i);
		} catch (ActivityNotFoundException e) {
			String msg = "This phone does not appear to have "
					+ entry.app_launch_app_name
					+ " installed. Would you like to download it now?";
			Popup.actionPopup(
					this,
					entry.app_launch_app_name + " Not Found",
					msg,
					new Runnable() {
						@Override
						public void run() {
							// The entry's Url serves as the download page for the missing app.
							Intent i = new Intent(context, WebActivity.class);
							i.putExtra("Web activity extra title", entry.alt_name);
							i.putExtra("Web activity extra url", entry.url);
							i.putExtra("Web activity extra analytics major res",
									entry.resource_major);
							i.putExtra("Web activity extra analytics minor res",
									entry.resource_minor);
							SubMenuActivity.this.startActivity(i);
						}
					},
					"Open Market",
					new Runnable() {
						@Override
						public void run() {
						}
					}, "Cancel");
		}
	}
	
	@Override
	protected String getAnalyticsMajorString() {
		// Comes from the intent extra, or null if none was passed; the minor string below works
		// the same way.
		return analyticsMajorRes;
	}
	 
	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
}
