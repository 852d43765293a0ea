/*
 * Shows up to four stat rows, each with two away values, two home values and a label, plus a
 * detail area. When the data has a button, the detail area cycles through labelled stats;
 * otherwise it shows one fixed label. setData stores the data and calls populate, which does
 * nothing while the data is null. Each click on the button moves button_index to the next label,
 * wrapping to the start, and refreshes only the button text and the detail value.
 */
package com.belravel.venues.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.util.TeamTwoValue;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Custom view presenting statlines
 * <p>
 */
public class StatBox extends FrameLayout implements View.OnClickListener{

	private static final String BUTTON_LABEL_PASS = "PASS";
	private static final String BUTTON_LABEL_RUSH = "RUSH";
	private static final String BUTTON_LABEL_REC = "REC";
	
	private com.belravel.venues.mobile.home.data.StatBox data;

	private TextView stat0Away1;
	private TextView stat1Away1;
	private TextView stat2Away1;
	private TextView stat3Away1;
	private TextView stat0Home1;
	private TextView stat1Home1;
	private TextView stat2Home1;
	private TextView stat3Home1;
	private TextView stat0Away2;
	private TextView stat1Away2;
	private TextView stat2Away2;
	private TextView stat3Away2;
	private TextView stat0Home2;
	private TextView stat1Home2;
	private TextView stat2Home2;
	private TextView stat3Home2;
	private TextView statLabel0;
	private TextView statLabel1;
	private TextView statLabel2;
	private TextView statLabel3;
	private Button statButton;
	private TextView detailLabel;
	private TextView detailValue;

	/**
	 * Index into data.button_labels for the stat shown on the button. setData does not reset it,
	 * so the cycling position carries over to new data while it is still in range.
	 */
	private int button_index = 0;
	private String current_button_label;

	/**
	 * The other two constructors delegate here. init inflates the layout after super, and its
	 * populate call returns early because data is still null.
	 */
	public StatBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StatBox(Context context) {
		this(context, null);
	}

	public StatBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		// Unlike ScoreBar, the layout resource is fixed and does not depend on the configuration.
		View v = FrameLayout.inflate(context, R.layout.home_activity_stat_box,null);
		super.addView(v);

		this.stat0Away1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_0_away1);
		this.stat1Away1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_1_away1);
		this.stat2Away1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_2_away1);
		this.stat3Away1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_3_away1);
		this.stat0Away2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_0_away2);
		this.stat1Away2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_1_away2);
		this.stat2Away2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_2_away2);
		this.stat3Away2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_3_away2);
		this.stat0Home1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_0_home1);
		this.stat1Home1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_1_home1);
		this.stat2Home1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_2_home1);
		this.stat3Home1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_3_home1);
		this.stat0Home2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_0_home2);
		this.stat1Home2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_1_home2);
		this.stat2Home2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_2_home2);
		this.stat3Home2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_3_home2);
		this.statLabel0 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_0_label);
		this.statLabel1 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_1_label);
		this.statLabel2 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_2_label);
		this.statLabel3 = (TextView)v.findViewById(R.id.home_activity_stat_box_stat_3_label);
		this.statButton = (Button)v.findViewById(R.id.home_activity_stat_box_button);
		this.detailLabel = (TextView)v.findViewById(R.id.home_activity_stat_box_detail_label);
		this.detailValue = (TextView)v.findViewById(R.id.home_activity_stat_box_detail_value);

		this.current_button_label = "";

		populate();
	}

	private void populate()
	{
		if (data == null)
		{
			return;
		}

		// The five lists line the views up by row index, so row i can be reached the same way in
		// every column.
		ArrayList<TextView> home1Stats = new ArrayList<TextView>(Arrays.asList(this.stat0Home1, this.stat1Home1, this.stat2Home1, this.stat3Home1));
		ArrayList<TextView> home2Stats = new ArrayList<TextView>(Arrays.asList(this.stat0Home2, this.stat1Home2, this.stat2Home2, this.stat3Home2));
		ArrayList<TextView> away1Stats = new ArrayList<TextView>(Arrays.asList(this.stat0Away1, this.stat1Away1, this.stat2Away1, this.stat3Away1));
		ArrayList<TextView> away2Stats = new ArrayList<TextView>(Arrays.asList(this.stat0Away2, this.stat1Away2, this.stat2Away2, this.stat3Away2));
		ArrayList<TextView> labels = new ArrayList<TextView>(Arrays.asList(this.statLabel0, this.statLabel1, this.statLabel2, this.statLabel3));

		// Each view list holds four entries, so n = min(4, data.size()). For example, data of size
		// 6 fills four rows and ignores the rest, while size 2 fills rows 0–1 and leaves rows 2–3
		// with whatever text they had before.
		int n = Math.min(Math.min(Math.min(Math.min(Math.min(home1Stats.size(), away1Stats.size()), labels.size()), data.size()), home2Stats.size()), away2Stats.size());

		for (int i=0; i<n; i++)
		{
			TextView home1 = home1Stats.get(i);
			TextView away1 = away1Stats.get(i);
			TextView home2 = home2Stats.get(i);
			TextView away2 = away2Stats.get(i);
			TextView label = labels.get(i);
			TeamTwoValue value = data.get(i);

			// The first home value gets four leading spaces and the first away value four trailing
			// ones; the second values are set unpadded.
			home1.setText("    " + value.home1);
			away1.setText(value.away1 + "    ");
			home2.setText(value.home2);
			away2.setText(value.away2);
			label.setText(value.name);
		}

		if (data.has_button)
		{
			// Keeps the cycling position from earlier data when it is still in range. For example,
			// index 3 with only 2 labels resets to 0.
			if (button_index >= data.button_labels.size())
			{
				button_index = 0;
			}
			populateButtonStat(button_index);

			// Registering again on each populate replaces the earlier listener, so clicks still
			// reach onClick only once.
			this.statButton.setOnClickListener(this);
			this.detailLabel.setVisibility(GONE);
			this.statButton.setVisibility(VISIBLE);
		}
		else if (data.button_labels.size() > 0)
		{
			// Without a button, the first label and its value are shown statically. If there is no
			// button and no labels, the detail views keep their previous text and visibility.
			this.detailLabel.setText(data.button_labels.get(0));
			this.detailValue.setText(data.button_stats.get(data.button_labels.get(0)));
			this.detailLabel.setVisibility(VISIBLE);
			this.statButton.setVisibility(GONE);
		}

		super.invalidate();
	}

	/**
	 * button_index must be a valid index into data.button_labels. The value is looked up in
	 * button_stats by that label, not by index.
	 */
	private void populateButtonStat(int button_index)
	{		
		this.statButton.setText(data.button_labels.get(button_index));
		this.detailValue.setText(data.button_stats.get(data.button_labels.get(button_index)));

		super.invalidate();
	}
	
	/**
	 * Wraps by checking for equality with the label count. For example, with 3 labels the index
	 * goes 0→1→2→0. It relies on the index starting in range, which populate's reset ensures.
	 */
	private void cycleButtonStat()
	{
		this.button_index++;
		
		if (this.button_index == this.data.button_labels.size())
		{
			this.button_index = 0;
		}
		
		populateButtonStat(this.button_index);
	}
	
	/**
	 * Replacing the data keeps button_index, so the shown stat stays the same across updates when
	 * possible.
	 */
	public void setData(com.belravel.venues.mobile.home.data.StatBox data)
	{
		this.data = data;
		populate();
	}

	@Override
	public void onClick(View v) 
	{
		// Only this view's button is registered with this listener in the code shown, so this
		// check is what routes a click to cycleButtonStat.
		if (v.equals(this.statButton))
		{
			cycleButtonStat();
		}
	}
}
