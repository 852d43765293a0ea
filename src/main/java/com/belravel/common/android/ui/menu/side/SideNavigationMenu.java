package com.belravel.common.android.ui.menu.side;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * The side menu, which YinzMenuActivity puts into its RESOURCE_ID_SIDE_MENU panel. It lists
 * the sections and entries of the raw RESOURCE_ID_CONFIG_FILE, in file order:
 * <pre>
 * &lt;NavigationMenu&gt;
 *   &lt;Section Heading="Venue"&gt;
 *     &lt;Entry Type="VENUE_HOME" Title="Home" Launch="true"/&gt;
 *     &lt;Entry Type="WEBSITE" Title="Web" AltName="Our Site" Url="..." AnalyticsMajor="..." AnalyticsMinor="..."/&gt;
 * </pre>
 * (entry attributes: see NavigationMenuEntry). A row's id is its position. Tapping an entry
 * opens the screen that YinzMenuActivity.INTENT_RESOLVER gives for it, as the second screen above
 * the root; the Launch entry, the root's own, goes back to the root.
 */
public class SideNavigationMenu extends FrameLayout implements AdapterView.OnItemClickListener
{
	public static int RESOURCE_ID_CONFIG_FILE, RESOURCE_ID_LAYOUT_MENU, RESOURCE_ID_LIST;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, RESOURCE_ID_MENU_LIST_ITEM_LABEL, RESOURCE_ID_MENU_LIST_ITEM_ICON;
	/** Section heading row; its image is the in-market sponsor logo. */
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER, RESOURCE_ID_MENU_LIST_HEADER_IMAGE, RESOURCE_ID_MENU_LIST_HEADER_LABEL;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS, RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0,
			RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1, RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2;

	private static int launchId;

	private final ArrayList<NavigationMenuEntry> rows = new ArrayList<NavigationMenuEntry>();
	private final ArrayListAdapter<NavigationMenuEntry> adapter;

	public SideNavigationMenu(Context context)
	{
		super(context);
		for (Node section : NodeFactory.nodeFromRawXmlResource(context, RESOURCE_ID_CONFIG_FILE).getChildrenWithName("Section"))
		{
			rows.add(new NavigationMenuEntry(section.getAttributeWithName("Heading")));
			for (Node entry : section.getChildrenWithName("Entry"))
			{
				if (entry.getBooleanAttributeWithName("Launch"))
					launchId = rows.size();
				rows.add(new NavigationMenuEntry(entry));
			}
		}
		adapter = new ArrayListAdapter<NavigationMenuEntry>(context, rows)
		{
			protected View getView(View convertView, NavigationMenuEntry row, int position)
			{
				boolean heading = row.type == null;
				View view = inflate.inflate(heading ? RESOURCE_ID_LAYOUT_MENU_LIST_HEADER : RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, null);
				format.formatTextView(view, heading ? RESOURCE_ID_MENU_LIST_HEADER_LABEL : RESOURCE_ID_MENU_LIST_ITEM_LABEL, row.title);
				if (heading)
					format.setViewVisibility(view, RESOURCE_ID_MENU_LIST_HEADER_IMAGE, YinzMenuActivity.IN_MARKET_SPONSOR
							&& BaseConfig.marketMode() == BaseConfig.MarketMode.IN_MARKET ? View.VISIBLE : View.GONE);
				view.setSelected(position == YinzMenuActivity.currentId);
				return view;
			}

			@Override
			public boolean isEnabled(NavigationMenuEntry row)
			{
				return row.type != null;
			}
		};
		inflate(context, RESOURCE_ID_LAYOUT_MENU, this);
		ListView list = (ListView) findViewById(RESOURCE_ID_LIST);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	/** Id of the Launch entry, the screen the app starts on. */
	public static int getDefaultLaunchId()
	{
		return launchId;
	}

	/** Shows or hides the sponsor logo as the market now stands. */
	public void updateSponsorLogo()
	{
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Activity activity = (Activity) getContext();
		if (position == launchId)
		{
			YinzMenuActivity.currentId = position;
			NavigationManager.popToRoot();
			return;
		}
		Intent intent = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(activity, rows.get(position));
		if (intent == null)
			return;
		YinzMenuActivity.currentId = position;
		NavigationManager.setSecondIntent(activity, intent);
	}
}
