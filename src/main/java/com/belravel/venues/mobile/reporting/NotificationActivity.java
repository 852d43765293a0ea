/*
 * Builds the problem report form: an issue picker, a section picker, row, seat and comment fields,
 * and a Submit button in the titlebar. The chosen issue and sub-issue live in static fields that
 * IssuePickActivity writes and onResume reads back into the issue label. Submitting first
 * validates the form. It then reports success at once when Config.CANNED is set, opens the SMS app
 * with a composed message when TEXT_REPORTING is set, or else posts an XML report from a
 * background thread and hands the result back to the UI thread. The sending flag blocks repeat
 * submits until endSend clears it.
 */
package com.belravel.venues.mobile.reporting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobile.util.config.Config;

public class NotificationActivity extends LandscapeEligibleActivity implements View.OnClickListener 
{
	// /////////////////////////////////////////////////////////////////////////
	// Members
	// /////////////////////////////////////////////////////////////////////////
	
	// Static fields
	private static final String URL = "/Notify/Index";
	
	/**
	 * Shared with IssuePickActivity as the hand-off for the picked values; an empty string means
	 * nothing is chosen, and send and setIssueButton test its length rather than null.
	 */
	public static String ISSUE = "";
	public static String SUBISSUE = "";
	/**
	 * When true, send hands the report to the SMS app, addressed to TEXT_NUMBER and prefixed with
	 * TEXT_KEYWORD, instead of posting it.
	 */
	public static boolean TEXT_REPORTING = false;
	
	public static String TEXT_NUMBER;
	public static String TEXT_KEYWORD;
	
	// Instance
	int color_default;
	/**
	 * Colours for the issue label: color_default once a full selection exists, color_hint for the
	 * placeholder text.
	 */
	int color_hint;
	
	/**
	 * True from a passing validation until endSend; onClick ignores Submit while it is set.
	 */
	private boolean sending;
	private String title;
	/**
	 * Read from the config XML; when true an issue alone is a complete selection, and the
	 * sub-issue is left out of the label and the SMS text.
	 */
	private boolean subissues_disabled;
	
	// //////////////////////////////////////////////////////////////////////
    // EditTexts
    // //////////////////////////////////////////////////////////////////////
	
	private EditText input_comments;
	private EditText input_seat;
	private EditText input_row;

	
	// //////////////////////////////////////////////////////////////////////
    // Views
	// //////////////////////////////////////////////////////////////////////
	
	private TextView label_issue;
	
	private View button_issue;
	private View button_send;
	private Button button_section;

	
	
	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Starts the background load of the issue lists that IssuePickActivity later reads from
		// NotificationIssues.
		NotificationIssues.loadIssues(this);
		loadConfig();
		
		Resources res = getResources();
        this.color_default = res.getColor(R.color.text_38);
        this.color_hint = res.getColor(R.color.text_aa);
        
        sending = false;
        
        populate();
	}
	
	/**
	 * Reads the Title and SubissuesDisabled children of the bundled problem_reporting_config XML
	 * resource.
	 */
	private void loadConfig() {
    	Node node = NodeFactory.nodeFromRawXmlResource(this, R.raw.problem_reporting_config);
    	this.title = node.getTextForChild("Title");
    	this.subissues_disabled = node.getBooleanChildWithName("SubissuesDisabled");
		
	}

	// As the activity resumes ...
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Refreshes the label each time the activity comes back to the front, which is how a
		// choice made in IssuePickActivity becomes visible.
		setIssueButton();
	}

	
	// As a button is clicked ...
	public void onClick(View v) 
	{
		if (v.equals(button_issue)) {
			// Show the issue picker
			Intent i = new Intent(this,IssuePickActivity.class);
			// Passes the config setting on so the picker knows whether to offer the sub-issue
			// step.
			i.putExtra(IssuePickActivity.EXTRA_SUBISSUES_DISABLED, subissues_disabled);
    		super.startActivity(i);
		}
		else if (v.equals(button_send)) {
			if (!sending) {
				send();
			}
		}
		else if (v.equals(button_section))
		{
			selectSection();
		}
	}
	
	
	
	// /////////////////////////////////////////////////////////////////////////
	// Helpers
	// /////////////////////////////////////////////////////////////////////////
	
	// Set the Titlebar for this Activity.
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		// Falls back to "Report a Problem" when the config title is missing or empty.
		titlebar.setCenterTitle((title == null || title.length() <= 0) ? "Report a Problem" : title);
		button_send = titlebar.setRightTextButton("Submit", R.layout.view_button_titlebar_wide, R.id.button_titlebar_text, this, BaseConfig.RESOURCE_VERSION);
		button_send.setOnClickListener(this);
	}
	
	

	@Override
	protected boolean hideTitlebarInLandscape() 
	{
		// Returns false for hiding the titlebar in landscape; the Submit button sits in the
		// titlebar.
		return false;
	}

	// Create the UI Views from notification_activity.xml
	private void populate()
	{
		setContentView(R.layout.notification_activity);

		input_comments = (EditText) findViewById(R.id.notification_activity_input_comments);
		
		input_seat = (EditText) findViewById(R.id.notification_activity_input_seat);
		input_row = (EditText) findViewById(R.id.notification_activity_input_row);
		label_issue = (TextView) findViewById(R.id.notification_activity_label_issue);
						
		button_issue = findViewById(R.id.notification_activity_button_issue);
		button_issue.setOnClickListener(this);
		
		button_section = (Button)findViewById(R.id.notification_activity_button_section);
		button_section.setOnClickListener(this);
		
        
	}
	
	// Attempt to send the notification to the server. 
	private void send()
	{
		// Example: with sub-issues enabled, ISSUE "Spill" and SUBISSUE "" fail here; with
		// sub-issues disabled, ISSUE "Spill" alone passes.
		if( (!subissues_disabled && SUBISSUE.length() == 0) || ISSUE.length() == 0) {
			Popup.popup(this, "Select an issue", "Please select an issue type.");
		}
		else if(button_section.getText().length() < 3)
		{
			Popup.popup(this, "Enter your section", "Please enter your three digit section or suite number.");
		}
		else {
			sending = true;
			
			// The spinner is hidden again only by endSend, on success or failure.
			postShowSpinner();
			
			if (Config.CANNED) {
				// Canned mode skips the network and goes straight to the success path on the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						onSendSuccess();
					}
				});
			}
			else {
				String minorString = getResources().getString(R.string.analytics_event_minor_feedback_submit);
				// The key is closed in sendAsync, on success or on error, or once the SMS app is opened.
				analyticsKeyRequest = AnalyticsManager.startRequest(getAnalyticsMajorString(), getAnalyticsMinorString(), minorString, getAnalyticsTeamId()); 

				if(TEXT_REPORTING){
					String comments = input_comments.getText().toString();
					String seat = input_seat.getText().toString();
					String row = input_row.getText().toString();
					
					String section = button_section.getText().toString();
					DLog.v("Section: " + section);
					DLog.v("Row: " + row);
					DLog.v("Seat: " + seat);
					DLog.v("Comments: " + comments);
					
					String row_seat;
					// Row and seat are included only if at least one of them is filled; e.g. row
					// "5" and seat "" give "Row 5, Seat , ".
					if(row.length() > 0 || seat.length() > 0)
					{
						row_seat = "Row " + row + ", Seat " + seat + ", ";
					}
					else
					{
						row_seat = "";
					}

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("address", TEXT_NUMBER);
					// Example: ISSUE "Spill", SUBISSUE "Aisle", section "Section 101", row "5",
					// seat "" and comments "Wet" give the keyword followed by " Issue: Spill:
					// Aisle; Section 101, Row 5, Seat , Wet".
					intent.putExtra("sms_body", TEXT_KEYWORD + " Issue: " +ISSUE + (subissues_disabled == true ? "" : ": " +  SUBISSUE) + "; " + section + ", " + row_seat + comments);
					intent.setType("vnd.android-dir/mms-sms");
					NavigationManager.replaceTopActivity(this, intent);
					AnalyticsManager.endRequest(analyticsKeyRequest);
				}
				else{
					// The network call runs on its own thread so the UI thread is not blocked;
					// sendAsync posts its outcome back with runOnUiThread.
					new Thread() {
						public void run() {
							sendAsync();
						}
					}.start();
				}
			}
		}
	}
	
	/**
	 * Runs on the worker thread started by send. Builds a Report XML node holding the venue id,
	 * the form fields, ISSUE and SUBISSUE, POSTs its network string, and treats only HTTP 200 as
	 * success.
	 */
	private void sendAsync() 
	{
		String comments = input_comments.getText().toString();
		String seat = input_seat.getText().toString();
		String row = input_row.getText().toString();
		
		String section = button_section.getText().toString();

        Node node = new Node("Report");
        node.addChild(new Node("Venue", getResources().getString(R.string.app_id)));
        node.addChild(new Node("Comment",comments));
        node.addChild(new Node("Section",section));
        node.addChild(new Node("Row",row));
        node.addChild(new Node("Seat",seat));
        node.addChild(new Node("Issue",ISSUE));
        node.addChild(new Node("Subissue",SUBISSUE));
        
        Connection c = ConnectionFactory.getConnection(getResources().getString(R.string.venue_base_url) + URL, ConnectionFactory.RequestMethod.POST, node.toNetworkString().getBytes(), null, null, false);
        
		// Any other code, including other 2xx codes, is recorded in analytics with that code and
		// shown as a server error.
		if (c.code == 200) {
			AnalyticsManager.endRequest(analyticsKeyRequest);
			runOnUiThread(new Runnable() {
				public void run() {
					onSendSuccess();
				}
			});
		}
		else {
			AnalyticsManager.errorRequest(analyticsKeyRequest, c.code);
			runOnUiThread(new Runnable() {
				public void run() {
					onSendFailure();
				}
			});
		}
	}
	
	
	// On UiThread ...
	private void onSendSuccess()
	{
		Popup.popup(this, "Notification sent", "Thank you for reporting this issue.");
		
		// Clears the spinner and the sending flag before resetting the form for another report.
		endSend();
		
		// Only the comments and the issue choice are cleared; section, row and seat stay filled
		// for the next report.
		input_comments.setText("");
		SUBISSUE = "";
		ISSUE = "";
		
		// With ISSUE and SUBISSUE reset, the label falls back to "NONE SELECTED".
		setIssueButton();
	}
	
	
	
	// On UiThread ...
	private void onSendFailure()
	{
		Popup.serverError(this);
		endSend();
	}
	
	
	
	// On UiThread ...
	private void endSend()
	{
		postHideSpinner();
		sending = false;
	}

	
	
	// On UiThread ...
	private void setIssueButton()
	{
		// Uses the same completeness rule as send: an issue is required, plus a sub-issue unless
		// sub-issues are disabled; the label then shows "Issue / Subissue" or just the issue.
		if ((subissues_disabled || SUBISSUE.length() > 0) && ISSUE.length() > 0) {
			label_issue.setTextColor(color_default);
			label_issue.setText(ISSUE + (subissues_disabled == true ? "" : " / " + SUBISSUE));
		}
		else {
			label_issue.setTextColor(color_hint);
			label_issue.setText("NONE SELECTED");
		}
	}

	private void selectSection()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		// picker is final so the OK listener can read its type and section when pressed; Cancel
		// just closes the dialog.
		final SectionPicker picker = new SectionPicker(this);
		ab.setView(picker);
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Any picker type other than "Section" is treated as a suite.
				SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
				updateSectionOrSuite(user_loc);
			}
		});
		ab.setNegativeButton("Cancel", null);
		ab.create().show();
	}
	
	/* builds a seating location for a section or suite */
	private SeatingLocation seatingLocationFromSection(boolean isSection, String section)
	{
		SeatingLocation loc = new SeatingLocation();
		loc.is_suite = !isSection;
		loc.name = section;
		DLog.v("Calling seatingLocationFromSection(): isSection: " + Boolean.toString(isSection)+ ": section: " + section);
		return loc;
	}
	
	
	/**
	 * Writes the chosen location into the button text as "Suite X" or "Section X"; send later
	 * validates and submits that text as the section.
	 */
	private void updateSectionOrSuite(SeatingLocation user_location)
	{
		if(user_location.is_suite) button_section.setText("Suite " + user_location.name);
		else button_section.setText("Section " + user_location.name);
		
	}	
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		// Names the string resource for this screen's major analytics label.
		return R.string.analytics_res_major_notify;
	}
}
