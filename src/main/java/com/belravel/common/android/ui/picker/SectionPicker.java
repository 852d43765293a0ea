/*
 * Builds a two-column seat picker from a raw XML resource. The constructor inflates the layout,
 * reads each Type's Name into the type list and its Number texts into a parallel list at the same
 * index, then gives both ListViews this one click listener. A type click checks that row, resets
 * the number check to row 0 and shows that type's numbers; a number click only moves its check.
 * getType and getSection read the checked rows, so the static RES_ ids must be set before any
 * picker is built.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Picks a seat: a list of types (Section, Suite...) beside the numbers of the chosen type, both
 * read from the raw section_picker file: Type elements with a Name attribute, each holding Number
 * elements. The first type and its first number are chosen until the user picks others.
 */
public class SectionPicker extends FrameLayout implements AdapterView.OnItemClickListener {

	public static int RES_LAYOUT_PICKER_VIEW;
	public static int RES_ID_LIST_TYPE;
	public static int RES_ID_LIST_NUMBER;
	public static int RES_RAW_SECTIONS;

	/**
	 * Numbers per type, kept at the index of the type's row; onItemClick looks them up by the
	 * clicked type position.
	 */
	private final ArrayList<ArrayList<String>> numbers = new ArrayList<ArrayList<String>>();
	private final ListView typeList;
	private final SectionPickerTypeAdapter typeAdapter;
	private final SectionPickerNumberAdapter numberAdapter;

	public SectionPicker(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(RES_LAYOUT_PICKER_VIEW, this);
		ArrayList<String> types = new ArrayList<String>();
		for (Node type : NodeFactory.nodeFromRawXmlResource(context, RES_RAW_SECTIONS).getChildrenWithName("Type")) {
			types.add(type.getAttributeWithName("Name"));
			ArrayList<String> list = new ArrayList<String>();
			for (Node number : type.getChildrenWithName("Number")) {
				list.add(number.text);
			}
			numbers.add(list);
		}
		typeAdapter = new SectionPickerTypeAdapter(context, types);
		// Needs at least one Type element in the resource, as numbers.get(0) throws on an empty
		// list.
		numberAdapter = new SectionPickerNumberAdapter(context, numbers.get(0));
		typeList = (ListView) findViewById(RES_ID_LIST_TYPE);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(this);
		ListView numberList = (ListView) findViewById(RES_ID_LIST_NUMBER);
		numberList.setAdapter(numberAdapter);
		numberList.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		if (list == typeList) {
			typeAdapter.selected = position;
			typeAdapter.notifyDataSetChanged();
			numberAdapter.selected = 0;
			numberAdapter.setItems(numbers.get(position));
		} else {
			numberAdapter.selected = position;
			numberAdapter.notifyDataSetChanged();
		}
	}

	public String getType() {
		return typeAdapter.itemAtIndex(typeAdapter.selected);
	}

	public String getSection() {
		return numberAdapter.itemAtIndex(numberAdapter.selected);
	}
}
