/*
 * Shows each issue or sub-issue string as one list row, reusing a recycled row view when given one
 * and inflating the row layout otherwise. The row's icon is set INVISIBLE, so it keeps its space
 * but draws nothing.
 */
package com.belravel.venues.mobile.reporting;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/**
 * A text list adapter.
 */
public class IssuePickListAdapter extends ArrayListAdapter<String>
{

	public IssuePickListAdapter(Context context, ArrayList<String> items)
	{
		super(context, items);
	}

	/**
	 * Sets list item displays.
	 */
	@Override
	protected View getView(View convertView, String item, int position)
	{
		if (convertView == null)
			convertView = inflate.inflate(
					R.layout.issue_list_pick_list_item, null);
		
		format.formatTextView(convertView,
				R.id.list_pick_list_item_label, item);
		
		format.setViewVisibility(convertView, R.id.list_pick_item_icon, View.INVISIBLE);

		return convertView;
	}

}
