/*
 * Shows a name, a section and comma-joined food and beverage lists, all taken from Intent extras,
 * and hides a list's label and value when that list is empty. getExtras fills the fields before
 * super.onCreate runs, so they are in place for any override that call invokes. A button hands
 * control to LocatorActivity.viewMapFromMenu and pops this screen. When EXTRA_FROM_MAP is true the
 * button is hidden and onCreate skips LocatorActivity.setListMode.
 */
package com.belravel.venues.mobile.locator.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.locator.LocatorActivity;

import java.util.ArrayList;

public class MenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	public static final String EXTRA_NAME = "menu activity extra text";
	public static final String EXTRA_SECTION = "menu activity extra section";
	public static final String EXTRA_FOOD = "menu activity extra food";
	public static final String EXTRA_BEVERAGES = "menu activity extra beverages";
	/**
	 * The key text says "hide button" while the field says FROM_MAP; a true value hides the map
	 * button and skips setListMode.
	 */
	public static final String EXTRA_FROM_MAP = "menu activity extra hide button";
	
	private String text;
	private String section;
	private ArrayList<String> food;
	private ArrayList<String> beverage;
	private boolean fromMap;
	
	private View mapButton;
	
	@Override
	public void onCreate(Bundle state)
	{
		// Must stay ahead of super.onCreate, or text, section and the lists would still be null if
		// that call builds the title bar or views.
		getExtras();
		super.onCreate(state);
		if(fromMap==false)LocatorActivity.setListMode();
	}
	
	private void getExtras()
	{
		Intent i = getIntent();
		text = i.getStringExtra(EXTRA_NAME);
		section = i.getStringExtra(EXTRA_SECTION);
		// Unchecked casts; a missing extra yields null, which populateMenu treats the same as an
		// empty list.
		food = (ArrayList<String>)i.getSerializableExtra(EXTRA_FOOD);
		beverage = (ArrayList<String>)i.getSerializableExtra(EXTRA_BEVERAGES);
		fromMap = i.getBooleanExtra(EXTRA_FROM_MAP, false);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(text);
	}

	@Override
	public void populateViews() 
	{
		setContentView(R.layout.fanzone_locator_menu_activity);
		ViewFormatter format = new ViewFormatter();
		format.formatTextView(this, R.id.menu_activity_name, '\n'+text);
		format.formatTextView(this, R.id.menu_activity_section, section);
		populateMenu(R.id.menu_activity_food_label, R.id.menu_activity_food_value, food);
		populateMenu(R.id.menu_activity_beverage_label, R.id.menu_activity_beverage_value, beverage);
		
		mapButton = findViewById(R.id.menu_activity_button);
		mapButton.setOnClickListener(this);
		if(fromMap)mapButton.setVisibility(View.GONE);
	}
	
	private void populateMenu(int labelId, int valueId, ArrayList<String> elements)
	{
		TextView label = (TextView)findViewById(labelId);
		TextView value = (TextView)findViewById(valueId);
		
		// A null or empty list hides both the label and the value rather than leaving a bare
		// label.
		if (elements == null || elements.size() < 1) 
		{
			label.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		} 
		else
		{
			label.setVisibility(View.VISIBLE);
			value.setVisibility(View.VISIBLE);
			
			if (elements.size() == 1) value.setText(elements.get(0));
			else
			{
				StringBuffer buff = new StringBuffer();
				// The loop stops one short of the end so no trailing separator is added, e.g.
				// ["Pizza","Soda","Fries"] becomes "Pizza, Soda, Fries".
				for (int i = 0; i < elements.size() - 1; i++) buff.append(elements.get(i)).append(", ");
				buff.append(elements.get(elements.size() - 1));
				value.setText(buff.toString());
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Only the map button is handled here; every other click goes to the superclass handler.
		if (v.equals(mapButton))
		{
			LocatorActivity.viewMapFromMenu();
			NavigationManager.popActivity();
		}
		else super.onClick(v);
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_locator_menu;
	}
}
