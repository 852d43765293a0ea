/*
 * Collects a seat location, contact details and comments from a form and posts them as a Feedback
 * node to the feedback submit endpoint. The titlebar Submit button and the section button both
 * route through onClick. A picked section is copied into the section field by a dialog. Submit
 * checks the email, starts an analytics request, shows the spinner and runs submitSync on a new
 * thread, which posts the data and hands the outcome back to the UI thread. The submitting flag
 * blocks a second post while one is running, and with Config.CANNED set the network step is
 * skipped and success is shown at once.
 */
package com.belravel.venues.mobile.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.config.Config;

public class FeedbackActivity extends LandscapeEligibleActivity implements View.OnClickListener {

	private View buttonSection, buttonSubmit;
	private EditText inputSection, inputRow, inputSeat, inputEmail, inputName, inputComments;
	/**
	 * Stays null until the section dialog is confirmed with OK.
	 */
	private String sectionType = null;
	/**
	 * Set true by submit before the worker thread starts and back to false at the end of
	 * submitSync; while true, further Submit taps do nothing.
	 */
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	protected void populateTitlebar(){
		super.populateTitlebar();

		titlebar.setCenterTitle("Feedback");
		// Kept so that onClick can tell the Submit button apart from the section button.
		buttonSubmit = titlebar.setRightTextButton("Submit", R.layout.view_button_titlebar_wide, R.id.button_titlebar_text, this, BaseConfig.RESOURCE_VERSION);

		titlebar.hideAllLeftViews();
	}

	@Override
	protected boolean hideTitlebarInLandscape(){
		return false;
	}

	protected void populateViews(){
		setContentView(R.layout.feedback_activity);

		buttonSection = findViewById(R.id.feedback_button_section);
		buttonSection.setOnClickListener(this);

		inputSection = (EditText)findViewById(R.id.feedback_input_section);
		inputRow = (EditText)findViewById(R.id.feedback_input_row);
		inputSeat = (EditText)findViewById(R.id.feedback_input_seat);
		inputEmail = (EditText)findViewById(R.id.feedback_input_email);
		inputName = (EditText)findViewById(R.id.feedback_input_name);
		inputComments = (EditText)findViewById(R.id.feedback_input_comments);

		// Focus goes to row rather than section, whose value is filled by the picker dialog.
		inputRow.requestFocus();
	}

	public void onClick(View v) {

		if (v.equals(buttonSection)){
			selectSection();
		}
		else if (v.equals(buttonSubmit)) {
			// In canned mode no request is sent, and neither the spinner nor analytics is touched:
			// the success popup is posted to the UI thread and the activity finishes.
			if (Config.CANNED){
				this.runOnUiThread(new Runnable(){
					public void run(){
						submitSuccess();
					}
				});
				submitting = false;
			}
			else {
				submit();
			}
		}
		// The base handler runs for every click, including after submit has started its worker
		// thread.
		super.onClick(v);
	}

	private void selectSection(){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		final SectionPicker sp = new SectionPicker(this);
		ab.setView(sp);
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Only OK copies the picker's section and type; Cancel leaves the field and
				// sectionType as they were.
				inputSection.setText(sp.getSection());
				sectionType = sp.getType();
			}
		});
		ab.setNegativeButton("Cancel", null);
		ab.create().show();
	}

	private void submit(){
		if (!submitting){

			if (checkInput()){

				String minorType =  getResources().getString(R.string.analytics_event_minor_feedback_submit);
				// Stored on the activity so that the worker thread can end or error this same
				// analytics request.
				analyticsKeyRequest = AnalyticsManager.startRequest(getAnalyticsMajorString(), getAnalyticsMinorString(),  minorType, getAnalyticsTeamId());

				submitting = true;
				super.showSpinner();

				// The blocking network call runs off the UI thread; submitSync posts its result
				// back with runOnUiThread.
				new Thread() {
					public void run() { 
						submitSync();
					}
				}.start();
			}
		}
	}

	private void submitSync(){
		final String section = inputSection.getText().toString();
		final String row = inputRow.getText().toString();
		final String seat = inputSeat.getText().toString();
		final String name = inputName.getText().toString();
		final String email = inputEmail.getText().toString();
		final String comments = inputComments.getText().toString();

		// Each Build value falls back to the empty string if reading it throws, so a failed lookup
		// never stops the submission.
		String manuf = "";
		try {
			manuf = Build.MANUFACTURER;
		} catch (Exception e){}
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {}
		String version = "";
		try {
			version = Build.VERSION.RELEASE;
		} catch (Exception e) {}

		// Children are added in this order, and the node becomes the POST body via
		// toNetworkString.
		Node node = new Node("Feedback");
		node.addChild(new Node("Name", name));
		node.addChild(new Node("Email", email));
		node.addChild(new Node("Section", section));
		node.addChild(new Node("Row", row));
		node.addChild(new Node("Seat", seat));
		node.addChild(new Node("Manufacturer", manuf));
		node.addChild(new Node("Model", model));
		node.addChild(new Node("OsVersion", version));
		node.addChild(new Node("Comment", comments));
		node.addChild(new Node("AppVersion", getResources().getString(R.string.analytics_app_version)));
		
		String url = Config.urlWithPath(this, R.string.LOADING_PATH_FEEDBACK_SUBMIT);
		Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, node.toNetworkString().getBytes(), null, null, false);

		// Only HTTP 200 counts as success; any other code is recorded as an analytics error and
		// shown through Connection.errorPopupMessage.
		if (connection.code == 200){
			AnalyticsManager.endRequest(FeedbackActivity.this.analyticsKeyRequest);
			runOnUiThread(new Runnable() {
	    		public void run() {
	    			FeedbackActivity.this.submitSuccess();
	    		}
	    	});
		} else {
			AnalyticsManager.errorRequest(FeedbackActivity.this.analyticsKeyRequest, connection.code);
			// Copied into a final local so the anonymous Runnable can capture it.
			final int code = connection.code;
			runOnUiThread(new Runnable() {
	    		public void run() {
	    			FeedbackActivity.this.submitFailure(code);
	    		}
	    	});
		}
		// Both branches reach this point, so the flag is cleared and the spinner hidden once the
		// result has been posted.
		submitting = false;
		super.postHideSpinner();
	}

	private void submitSuccess(){
		Popup.popup(this, "Comments sent", "Comments successfully sent. Thank you for your feedback.");
		// The comments field is cleared before finish closes the form.
		inputComments.setText("");
		FeedbackActivity.this.finish();
	}

	private void submitFailure(int code){
		Popup.popup(this, "Error sending comments",Connection.errorPopupMessage(code));
	}

	/**
	 * Only the email is required; name, section, row, seat and comments may be empty.
	 */
	private boolean checkInput(){
		String email = inputEmail.getText().toString();
		if (email == null || email.length() == 0){
			Popup.popup(this, "Email required", "Please enter your email address.");
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_feedback;
	}

}
