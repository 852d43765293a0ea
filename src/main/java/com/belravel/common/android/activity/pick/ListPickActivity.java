/*
 * Shows the rows passed in the starting intent, marks the row whose value equals the current-value
 * extra, and returns the tapped row's value. populateViews reads the extras into values, and
 * onItemClick later indexes that list by the tapped position.
 */
package com.belravel.common.android.activity.pick;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lets the user pick one of a list of values, started for result. Extras: the
 * ArrayList of KeyValuePair rows (key shown, value returned), the current value (its row is
 * checked) and the title. A tap returns RESULT_OK with the row's value and closes the screen.
 */
public class ListPickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	private static final String EXTRA_VALUES = "List pick activity extra values";
	private static final String EXTRA_CURRENT_VALUE = "List pick activcity extra current value";
	private static final String EXTRA_TITLE = "List pick activity extra title";
	private static final String EXTRA_RETURN_VALUE = "List pick activcity extra raturn value";

	/**
	 * Layout and view ids used by populateViews and the row views; they are not set here, so they
	 * must be assigned before the screen is populated.
	 */
	public static int RES_LAYOUT_ID, RES_ID_LIST, RES_LAYOUT_LIST_ITEM, RES_ID_LIST_ITEM_CHECKED, RES_ID_LIST_ITEM_HEADER;

	private ArrayList<KeyValuePair<Serializable>> values;

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(getIntent().getStringExtra(EXTRA_TITLE));
		titlebar.hideAllLeftViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void populateViews()
	{
		values = (ArrayList<KeyValuePair<Serializable>>) getIntent().getSerializableExtra(EXTRA_VALUES);
		// Each row's value is compared with this through equals, so row values must be non-null; a
		// null current value checks no row.
		final Serializable current = getIntent().getSerializableExtra(EXTRA_CURRENT_VALUE);
		setContentView(RES_LAYOUT_ID);
		ListView list = (ListView) findViewById(RES_ID_LIST);
		list.setAdapter(new ArrayListAdapter<KeyValuePair<Serializable>>(this, values)
		{
			protected View getView(View convertView, KeyValuePair<Serializable> row, int position)
			{
				// A recycled row is reused, so only new rows are inflated.
				View view = convertView != null ? convertView : inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
				format.formatTextView(view, RES_ID_LIST_ITEM_HEADER, row.key);
				// INVISIBLE rather than GONE keeps the check view's space, so checked and
				// unchecked rows lay out alike.
				format.setViewVisibility(view, RES_ID_LIST_ITEM_CHECKED, row.value.equals(current) ? View.VISIBLE : View.INVISIBLE);
				return view;
			}
		});
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list has no header views, so the position maps straight to the same index in values
		// that the adapter drew.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_RETURN_VALUE, values.get(position).value));
		finish();
	}
}
