/*
 * Points SectionPicker's static layout, id and raw-list resources at the app's own resources, then
 * builds a picker from the raw section_picker list. It checks the first type and number shown,
 * then that picking another type resets the number to "1" and lists four numbers. Last, it checks
 * that picking a number updates the section.
 */
package com.belravel.common.android.ui.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionPickerTest {

	@Test
	public void picksTypeAndNumberFromTheRawSectionList() {
		// These statics are assigned before the picker is constructed, and both adapters are set
		// up with them as well.
		SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
		SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
		SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
		SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;
		// A chained assignment gives the type and number adapters the same row layout, label and
		// check ids.
		SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;

		SectionPicker picker = new SectionPicker(RuntimeEnvironment.getApplication());
		assertEquals("Section", picker.getType());
		assertEquals("101", picker.getSection());

		ListView types = (ListView) picker.findViewById(R.id.section_picker_view_list_type);
		ListView numbers = (ListView) picker.findViewById(R.id.section_picker_view_list_number);
		// Position 1 is the second type, "Suite". Its number list replaces the first type's list,
		// which began at "101".
		types.performItemClick(null, 1, 1);
		assertEquals("Suite", picker.getType());
		assertEquals("1", picker.getSection());
		assertEquals(4, numbers.getAdapter().getCount());
		// Position 2 is the third number, so the section becomes "3".
		numbers.performItemClick(null, 2, 2);
		assertEquals("3", picker.getSection());
	}
}
