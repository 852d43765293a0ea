package com.belravel.common.android.ui.picker;

import android.content.Context;

import java.util.ArrayList;

/**
 * The section or suite numbers of the chosen type in a SectionPicker, with a check on the chosen
 * one. Its rows are those of SectionPickerTypeAdapter, whose resource ids it shares.
 */
public class SectionPickerNumberAdapter extends SectionPickerTypeAdapter {

	public SectionPickerNumberAdapter(Context context, ArrayList<String> numbers) {
		super(context, numbers);
	}
}
