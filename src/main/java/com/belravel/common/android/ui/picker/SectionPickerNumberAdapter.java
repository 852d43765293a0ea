package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/**
 * The section or suite numbers of the chosen type in a SectionPicker, with a check on the chosen
 * one.
 */
public class SectionPickerNumberAdapter extends ArrayListAdapter<String> {

	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST_ITEM_LABEL;
	public static int RES_ID_LIST_ITEM_CHECK;

	/** Index of the checked row. */
	public int selected;

	public SectionPickerNumberAdapter(Context context, ArrayList<String> numbers) {
		super(context, numbers);
	}

	@Override
	protected View getView(View convertView, String item, int position) {
		if (convertView == null) {
			convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
		}
		format.formatTextView(convertView, RES_ID_LIST_ITEM_LABEL, item);
		format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECK, position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
