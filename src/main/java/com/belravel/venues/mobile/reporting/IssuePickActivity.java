/*
 * Lets the user choose a report issue and then, unless the launching intent disables sub-issues, a
 * sub-issue. Each choice is written into the static NotificationActivity.ISSUE and SUBISSUE
 * fields, and the activity pops itself when done. One ListView serves both steps: mode decides
 * which NotificationIssues list getStrings supplies, and populateList rebuilds the adapter
 * whenever mode changes. Pressing back in sub-issue mode returns to the issue list instead of
 * leaving.
 */
package com.belravel.venues.mobile.reporting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.ArrayList;

public class IssuePickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	
	public static final String EXTRA_SUBISSUES_DISABLED = "Issue Pick Activity extra subissues disabled";
	
	/**
	 * ISSUE shows the top-level issue list; SUBISSUE shows the sub-issues of the issue held in
	 * NotificationActivity.ISSUE.
	 */
	public static enum Mode {
		ISSUE,
		SUBISSUE
	};
	
	private Mode mode;
	
	private ListView list;
	
	/**
	 * resumed gates back-key handling in onKeyDown, so the key is only intercepted while the
	 * activity is in the foreground.
	 */
	private boolean resumed;
	private boolean paused;
	private boolean subissues_disabled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Intent i = getIntent();
		subissues_disabled = i.getBooleanExtra(EXTRA_SUBISSUES_DISABLED, false);
		
	    super.onCreate(savedInstanceState);
	    
	    // Always starts on the issue list, even if an issue was picked on an earlier visit.
	    mode = Mode.ISSUE;
	    populate();
	    populateList();
	}	 
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		resumed = true;
		paused = false;
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		resumed = false;
		paused = true;
	}

	
	// As a list item is clicked ...
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		String item = (String) parent.getItemAtPosition(position);
		
		if (mode == Mode.ISSUE) {
			// Picking a different issue drops the old sub-issue, since it came from another
			// issue's list; picking the same issue again keeps it.
			if (!item.equals(NotificationActivity.ISSUE)) {
				NotificationActivity.SUBISSUE = "";
			}
			NotificationActivity.ISSUE = item;
			
			if (subissues_disabled) {
				NavigationManager.popActivity();
			}
			else {
				// Switching mode before populateList makes getStrings return the chosen issue's
				// sub-issues.
				mode = Mode.SUBISSUE;
				populateList();
			}
		}
		else {
			// mode == Mode.SUBISSUE

			// Let the NotificationActivity know of the selection made.
			NotificationActivity.SUBISSUE = item;
			NavigationManager.popActivity();
		}
	}
	
	
	// /////////////////////////////////////////////////////////////////////////
	// Helpers
	// /////////////////////////////////////////////////////////////////////////
	
    // Set the Titlebar for this activity.
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		titlebar.setCenterTitle("Pick Your Issue");
		titlebar.hideAllLeftViews();
	}

	
	// Insert the Content View and loads the ListView.
	private void populate()
	{
		setContentView(R.layout.issue_list_pick_activity);
		
		list = (ListView) findViewById(R.id.list_pick_activity_list);
		list.setOnItemClickListener(this);
	}
	
	
	// Populates the ListView based on the current mode.
	private void populateList() 
	{
		list.setAdapter(new IssuePickListAdapter(this, getStrings()));
		list.invalidateViews();
	}
	
	
	// Returns the Strings to display on the ListView.
	private ArrayList<String> getStrings() 
	{
		// In SUBISSUE mode the list is looked up by the issue name just stored, e.g. picking
		// "Spill" shows subissues.get("Spill").
		return (mode == Mode.SUBISSUE) 
				? NotificationIssues.subissues.get(NotificationActivity.ISSUE) 
				: NotificationIssues.issues;
	}
	
	
	// /////////////////////////////////////////////////////////////////////////
	// Back button behavior
	// /////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Short-circuit order matters: onBackButtonPressed, which changes mode, only runs for the
		// back key while resumed; any key left unhandled falls through to the superclass.
		boolean handled = (keyCode == KeyEvent.KEYCODE_BACK) && resumed && onBackButtonPressed();
		return handled ? handled : super.onKeyDown(keyCode, event);
	}
	
	
	// Update the ListView with the issue/subissue if mode is SUBISSUE.
	// Otherwise, return false if mode is ISSUE.
	public boolean onBackButtonPressed()
	{
		boolean handled = false;
		
		// In ISSUE mode returning false lets the default back behaviour close the picker.
		if (mode == Mode.SUBISSUE) {
			mode = Mode.ISSUE;
			populateList();
			handled = true;
		}
		
		return handled;
	}

}
