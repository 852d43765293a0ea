package com.weltavel.weltavel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavel.weltavel.options.Options;

/**
 * Stand-in for the partner's in-seat ordering screen (com.weltavel.weltavel), which can't be had.
 * It shows the partner and venue ids and the colours that the app set up in Options.
 */
public class MainActivity extends Activity {

	private LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor(Options.MAIN_COLOR));
		addText("In-seat ordering", Options.HEADER_COLOR, Options.MAIN_COLOR);
		addText("Partner " + Options.PARTNER_ID, Options.TABLE_HEADER_COLOR, Options.TABLE_HEADER_BACKGROUND);
		addText("Venue " + Options.VENUE_ID, Options.TABLE_CELL_COLOR, Options.TABLE_CELL_BACKGROUND);
		addText(Options.HAS_ALCOHOL ? "Alcohol served" : "No alcohol", Options.TABLE_CELL_SUB_COLOR, Options.TABLE_CELL_BACKGROUND);
		setContentView(root);
	}

	private void addText(String text, String color, String background) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(20);
		view.setPadding(16, 16, 16, 16);
		view.setTextColor(Color.parseColor(color));
		view.setBackgroundColor(Color.parseColor(background));
		root.addView(view);
	}
}
