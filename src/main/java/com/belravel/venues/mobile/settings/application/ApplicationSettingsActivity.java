/*
 * Shows a settings screen whose rows display the current auto-refresh period, article text size
 * and home-list content, read from one private preferences file when the views are populated.
 * Tapping a setting row builds a list of label/value pairs and starts a list-pick screen for a
 * result, tagged with a request code that onActivityResult maps back to a setter. Each setter
 * updates the activity's field, pushes the value into static fields of other screens, commits it
 * to the same preferences file and rebuilds the list so the row text shows the new choice. The
 * inner adapter renders header rows and setting rows from plain row objects.
 */
package com.belravel.venues.mobile.settings.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ApplicationSettingsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * picker returned; they must stay distinct.
	 */
	private static final int REQUEST_AUTOREFRESH = 0;
	private static final int REQUEST_ARTICLE_TEXT_SIZE = 1;
	private static final int REQUEST_ZOS_SERVICE = 2;
	private static final int REQUEST_HOME_LIST = 3;
	
	private ListView list;
	private ApplicationSettingsAdapter listAdapter;
	
	/**
	 * Cached copies of the settings; the pickers pass them as the current selection and setupList
	 * turns them into row text.
	 */
	private long updatePeriod;
	private int articleTextSize;
	private boolean homePlaysListEnabled;
	private boolean zosServiceEnabled;
		
    @Override
    protected void populateViews()
    {
    	// Defaults apply when a key is absent: 30000 ms (shown as "Every 30 seconds"), text size
    	// 14 ("Medium") and the plays flag false ("Twitter").
    	SharedPreferences prefs = super.getSharedPreferences("Autoupdate manager preferences file name", MODE_PRIVATE);
    	updatePeriod = prefs.getLong("Autoupdate manager preference autorefresh period", 30000);
    	articleTextSize = prefs.getInt("Application settings preference article text size", 14);
    	homePlaysListEnabled = prefs.getBoolean("Home activity preference game time play by play list", false);
    	
    	// The list can only be found after setContentView inflates the layout, and setupList needs
    	// this.list assigned, so this order matters.
    	super.setContentView(R.layout.list_loading_activity);
    	
    	this.list = (ListView)super.findViewById(R.id.list);
    	this.list.setOnItemClickListener(this);
    	
    	this.setupList();
    }
    
    @Override
    protected void populateTitlebar()
    {
    	super.populateTitlebar();
    	super.titlebar.setCenterTitle("Application Settings");
    	super.titlebar.hideAllLeftViews();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Position indexes the adapter's current rows, headers included; a HEADER row has no case
		// in the switch and does nothing.
		ApplicationSettingsRow row = this.listAdapter.itemAtIndex(position);
		
		switch (row.type)
    	{
	    	case AUTOREFRESH:
	    		this.launchAutorefreshSettingsPicker();
	    		break;
	    	case ARTICLE_TEXT_SIZE:
	    		this.launchArticleTextSizeSettingsPicker();
	    		break;
	    	case HOME_PLAYS_LIST:
	    		this.launchHomeListSettingsPicker();
	    		break;
	    	case ZOS_SERVICE:
	    		this.launchZosServiceSettingsPicker();
	    		break;
    	}
	}
	
	/**
	 * Offers nine fixed periods from Off up to one hour, in milliseconds, each labelled by
	 * getTimeString; for example 300000 gives "Every 5 minutes".
	 */
	private void launchAutorefreshSettingsPicker()
	{
		ArrayList<KeyValuePair<Long>> values = new ArrayList<KeyValuePair<Long>>();
		
		String key;
		KeyValuePair<Long> row;
		
		key = getTimeString(0);
		row = new KeyValuePair<Long>(key, 0L);			values.add(row);
		
		key = getTimeString(10000);
		row = new KeyValuePair<Long>(key, 10000L);		values.add(row);
		
		key = getTimeString(15000);
		row = new KeyValuePair<Long>(key, 15000L);		values.add(row);
		
		key = getTimeString(30000);
		row = new KeyValuePair<Long>(key, 30000L);		values.add(row);
		
		key = getTimeString(60000);
		row = new KeyValuePair<Long>(key, 60000L);		values.add(row);
		
		// The label is computed with int arithmetic and the value with long; both equal 300000
		// here, well within int range.
		key = getTimeString(1000 * 60 * 5);
		row = new KeyValuePair<Long>(key, 1000L * 60L * 5L);	values.add(row);
		
		key = getTimeString(1000 * 60 * 15);
		row = new KeyValuePair<Long>(key, 1000L * 60L * 15L);	values.add(row);
		
		key = getTimeString(1000 * 60 * 30);
		row = new KeyValuePair<Long>(key, 1000L * 60L * 30L);	values.add(row);
		
		key = getTimeString(1000 * 60 * 60);
		row = new KeyValuePair<Long>(key, 1000L * 60L * 60L);	values.add(row);
		
		// The picker receives the choices, the current value for preselection and a title; the
		// chosen value comes back under a separate return-value extra.
		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra("List pick activity extra values", values);
		// Boxed to Long so its type matches the values in the list.
		intent.putExtra("List pick activcity extra current value", Long.valueOf(this.updatePeriod));
		intent.putExtra("List pick activity extra title", "Auto-refresh Period");
		
		super.startActivityForResult(intent, REQUEST_AUTOREFRESH);
	}
	
	/**
	 * Five sizes, 12 to 20 in steps of 2, matching the cases in getArticleTextSizeString so each
	 * choice gets a label.
	 */
	private void launchArticleTextSizeSettingsPicker()
	{
		ArrayList<KeyValuePair<Integer>> values = new ArrayList<KeyValuePair<Integer>>();
		
		String key;
		KeyValuePair<Integer> row;
		
		key = getArticleTextSizeString(12);
		row = new KeyValuePair<Integer>(key, 12);		values.add(row);
		
		key = getArticleTextSizeString(14);
		row = new KeyValuePair<Integer>(key, 14);		values.add(row);
		
		key = getArticleTextSizeString(16);
		row = new KeyValuePair<Integer>(key, 16);		values.add(row);
		
		key = getArticleTextSizeString(18);
		row = new KeyValuePair<Integer>(key, 18);		values.add(row);
		
		key = getArticleTextSizeString(20);
		row = new KeyValuePair<Integer>(key, 20);		values.add(row);
		
		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra("List pick activity extra values", values);
		intent.putExtra("List pick activcity extra current value", Integer.valueOf(this.articleTextSize));
		intent.putExtra("List pick activity extra title", "Article Text Size");
		
		super.startActivityForResult(intent, REQUEST_ARTICLE_TEXT_SIZE);
	}
	
	private void launchHomeListSettingsPicker()
	{
		ArrayList<KeyValuePair<Boolean>> values = new ArrayList<KeyValuePair<Boolean>>();
		// True stands for the scoring-plays list and false for the Twitter list, the same mapping
		// setupList uses for the row text.
		values.add(new KeyValuePair<Boolean>("Scoring Plays", new Boolean(true)));
		values.add(new KeyValuePair<Boolean>("Twitter", new Boolean(false)));
		
		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra("List pick activity extra values", values);
		intent.putExtra("List pick activcity extra current value", new Boolean(this.homePlaysListEnabled));
		intent.putExtra("List pick activity extra title", "Home List Settings");
		
		super.startActivityForResult(intent, REQUEST_HOME_LIST);
	}
	
	private void launchZosServiceSettingsPicker()
	{
		ArrayList<KeyValuePair<Boolean>> values = new ArrayList<KeyValuePair<Boolean>>();
		// Enable maps to true and Disable to false, with zosServiceEnabled as the preselected
		// value.
		values.add(new KeyValuePair<Boolean>("Enable", new Boolean(true)));
		values.add(new KeyValuePair<Boolean>("Disable", new Boolean(false)));
		
		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra("List pick activity extra values", values);
		intent.putExtra("List pick activcity extra current value", new Boolean(this.zosServiceEnabled));
		intent.putExtra("List pick activity extra title", "JETS CONNECT");
		
		super.startActivityForResult(intent, REQUEST_ZOS_SERVICE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A cancelled picker, or any result other than RESULT_OK, leaves the setting unchanged;
		// request codes without a case reach default and change nothing.
		switch (requestCode)
    	{
	    	case REQUEST_AUTOREFRESH:
	    		if (resultCode == RESULT_OK)
	    		{
	    			// The cast type must match the boxed type of the values given to the matching
	    			// picker, here Long for the period list.
	    			Long value = (Long) data.getSerializableExtra("List pick activcity extra raturn value");
	    			this.setAutorefreshPeriod(value);
	    		}
	    		break;
	    		
	    	case REQUEST_ARTICLE_TEXT_SIZE:
	    		if (resultCode == RESULT_OK)
	    		{
	    			Integer value = (Integer) data.getSerializableExtra("List pick activcity extra raturn value");
	    			this.setArticleTextSize(value);
	    		}
	    		break;
	    		
	    	case REQUEST_HOME_LIST:
	    		if (resultCode == RESULT_OK)
	    		{
	    			Boolean value = (Boolean) data.getSerializableExtra("List pick activcity extra raturn value");
	    			this.setHomeList(value);
	    		}
	    		break;
	    		
	    	default:
	    		break;
    	}
	}
	
	/**
	 * Updates the field, publishes the period to AutoupdateManager's static field so it takes
	 * effect without a restart, persists it, then rebuilds the rows.
	 */
	private void setAutorefreshPeriod(long period)
	{
		this.updatePeriod = period;
		AutoupdateManager.AUTOUPDATE_PERIOD = this.updatePeriod;
		
		SharedPreferences prefs = super.getSharedPreferences("Autoupdate manager preferences file name", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("Autoupdate manager preference autorefresh period", this.updatePeriod);
		// commit writes synchronously; populateViews reads the value back from the same file and
		// key.
		editor.commit();
		
		this.setupList();
	}
	
	private void setArticleTextSize(int size)
	{
		this.articleTextSize = size;
		// Each article screen has its own static size field, so every one listed here is set to
		// the same value.
		NewsActivity.ARTICLE_TEXT_SIZE = size;
		BlogActivity.ARTICLE_TEXT_SIZE = size;
		RecapActivity.ARTICLE_TEXT_SIZE = size;
		PreviewActivity.ARTICLE_TEXT_SIZE = size;
		PlayerActivity.ARTICLE_TEXT_SIZE = size;
		EventDetailActivity.ARTICLE_TEXT_SIZE = size;
		
		SharedPreferences prefs = super.getSharedPreferences("Autoupdate manager preferences file name", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored in the same file and under the key populateViews reads, so the choice is restored
		// the next time this screen populates.
		editor.putInt("Application settings preference article text size", this.articleTextSize);
		editor.commit();
		
		this.setupList();
	}
	
	private void setHomeList(boolean listEnabled)
	{
		this.homePlaysListEnabled = listEnabled;
		// Published to a static field on HomeActivity as well as stored, true meaning the
		// scoring-plays list.
		HomeActivity.PLAYS_LIST_ENABLED = this.homePlaysListEnabled;
		
		SharedPreferences prefs = super.getSharedPreferences("Autoupdate manager preferences file name", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Home activity preference game time play by play list", this.homePlaysListEnabled);
		editor.commit();
		
		this.setupList();
	}
	
	/**
	 * Rebuilds every row from the cached fields and installs a new adapter, so each setter can
	 * call it to refresh the shown values. Rows alternate header and setting, so positions 1, 3
	 * and 5 are the settings.
	 */
	private void setupList()
	{
		String autorefreshPeriod = getTimeString(this.updatePeriod);
		String textSize = getArticleTextSizeString(this.articleTextSize);
		String homeList = this.homePlaysListEnabled ? "Scoring Plays" : "Twitter";
		
		ApplicationSettingsRow[] rows = 
			{
				new ApplicationSettingsRow("AUTO-REFRESH SETTINGS"),
				new ApplicationSettingsRow("Auto-Refresh Rate", autorefreshPeriod, ApplicationSettingsRow.Type.AUTOREFRESH),
				new ApplicationSettingsRow("TEXT SETTINGS"),
				new ApplicationSettingsRow("Article Text Size", textSize, ApplicationSettingsRow.Type.ARTICLE_TEXT_SIZE),
				new ApplicationSettingsRow("HOME SCREEN LIST SETTINGS"),
				new ApplicationSettingsRow("Game In-Progress List Content", homeList, ApplicationSettingsRow.Type.HOME_PLAYS_LIST)
			};
		
		// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList for the
		// adapter.
		ArrayList<ApplicationSettingsRow> array = new ArrayList<ApplicationSettingsRow>(Arrays.asList(rows));
		this.listAdapter = new ApplicationSettingsAdapter(this, array);
		this.list.setAdapter(this.listAdapter);
	}
	
	/**
	 * Maps the five offered sizes to labels; any other size returns an empty string.
	 */
	private static String getArticleTextSizeString(int size)
	{
		String output = "";
		
		switch(size)
		{
			case 12:
				output = "Small";
				break;
				
			case 14:
				output = "Medium";
				break;
				
			case 16:
				output = "Large";
				break;
				
			case 18:
				output = "Extra Large";
				break;
				
			case 20:
				output = "Giant";
				break;
		}
		
		return output;
	}
	
	/**
	 * Picks the largest whole unit with truncation: 90000 ms is 90 seconds, so minutes is 1 and
	 * the result is "Every minute"; 7200000 ms gives hours 2, "Every 2 hours". Anything under 1000
	 * ms counts as zero seconds and shows "Off".
	 */
	private static String getTimeString(long milliseconds)
	{
		String output = "";
		
		long seconds = milliseconds / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		
		if (seconds == 0)
		{
			output = "Off";
		}
		else if (seconds == 1)
		{
			output = "Every second";
		}
		else if (seconds < 60)
		{
			output = "Every " + seconds + " seconds";
		}
		else if (minutes == 1)
		{
			output = "Every minute";
		}
		else if (minutes < 60)
		{
			output = "Every " + minutes + " minutes";
		}
		else if (hours == 1)
		{
			output = "Every hour";
		}
		else
		{
			output = "Every " + hours + " hours";
		}
		
		return output;
	}
	
	
	/* 
	 * Returns the major analytics resource ID for this screen.
	 */
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_settings_app;
	}
    
    /**
     * Chooses a layout by row type and refills a recycled convertView when the list supplies one.
     */
    private class ApplicationSettingsAdapter extends ArrayListAdapter<ApplicationSettingsActivity.ApplicationSettingsRow>
    {
    	public ApplicationSettingsAdapter(Context context,ArrayList<ApplicationSettingsRow> items)
		{
			super(context, items);
		}
    	
		@Override
		protected View getView(View convertView, ApplicationSettingsRow item, int position)
		{
			// Headers use a simple header layout; all four setting types share one layout with a
			// label and a value text.
			switch (item.type)
			{
				case HEADER:
					convertView = getHeaderRow(convertView, item);
					break;
					
				case AUTOREFRESH:
				case ARTICLE_TEXT_SIZE:
				case HOME_PLAYS_LIST:
				case ZOS_SERVICE:
					convertView = getSettingRow(convertView, item);
					break;
			}
			
			return convertView;
		}
		
		private View getSettingRow(View convertView,  ApplicationSettingsRow item)
		{
			// A new view is inflated only when none is offered for reuse; otherwise its text views
			// are just refilled.
			if (convertView == null)
			{
				convertView = this.inflate.inflate(R.layout.application_settings_row_value, null);
			}
			
			this.format.formatTextView(convertView, R.id.application_settings_row_value_header, item.header);
			this.format.formatTextView(convertView, R.id.application_settings_row_value_value, item.value);
			
			return convertView;
		}
		
		private View getHeaderRow(View convertView,  ApplicationSettingsRow item)
		{
			if (convertView == null)
			{
				convertView = this.inflate.inflate(R.layout.list_item_header_simple, null);
			}
			this.format.formatTextView(convertView, R.id.list_item_header_simple_header, item.header);
			
			return convertView;
		}
		
		/**
		 * Returns false for HEADER rows, so section headers are marked disabled while every
		 * setting type is enabled.
		 */
		@Override
		public boolean isEnabled(ApplicationSettingsRow item)
		{
			boolean output = false;
			
			switch (item.type)
			{
				case AUTOREFRESH:
				case ARTICLE_TEXT_SIZE:
				case HOME_PLAYS_LIST:
				case ZOS_SERVICE:
					output = true;
					break;
			}
			
			return output;
		}
    }
    
    /**
     * One list row: header is the label, value the current setting text, and type picks both the
     * layout and the click action.
     */
    private static class ApplicationSettingsRow
    {
    	public static enum Type
    	{
    		HEADER,
    		ARTICLE_TEXT_SIZE,
    		AUTOREFRESH,
    		HOME_PLAYS_LIST,
    		ZOS_SERVICE
    	}
    	
    	public String header;
    	public String value;
    	public Type type;
    	
    	/**
    	 * Section-header constructor: only the label and HEADER type are set, and value stays
    	 * null.
    	 */
    	public ApplicationSettingsRow(String header)
    	{
    		this.header = header;
    		this.type = Type.HEADER;
    	}
    	
    	public ApplicationSettingsRow(String header, String value, Type type)
    	{
    		this.header = header;
    		this.value = value;
    		this.type = type;
    	}
    }
}
