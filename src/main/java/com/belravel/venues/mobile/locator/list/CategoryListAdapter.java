package com.belravel.venues.mobile.locator.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Categories;

import java.util.ArrayList;

/**
 * The category drill-down: category names, then the subcategories of one category, then the
 * amenities a subcategory finds (shown as in the search list).
 */
public class CategoryListAdapter extends SearchListAdapter {

	public enum Mode { CATEGORY, SUBCATEGORY, AMENITIES }

	private final Categories categories;
	private final ArrayList<Amenity> allAmenities;
	private Mode mode;
	private String category;
	private ArrayList<String> names;

	public CategoryListAdapter(Context context, Categories categories, ArrayList<Amenity> allAmenities) {
		super(context, allAmenities);
		this.categories = categories;
		this.allAmenities = allAmenities;
		setCategoryMode();
	}

	public Mode getMode() {
		return mode;
	}

	public void setCategoryMode() {
		mode = Mode.CATEGORY;
		names = categories.getCategories();
		notifyDataSetChanged();
	}

	public void setSubcategoryMode(String category) {
		this.category = category;
		setSubcategoryMode();
	}

	/** Back to the subcategories of the category last chosen. */
	public void setSubcategoryMode() {
		mode = Mode.SUBCATEGORY;
		names = categories.get(category);
		notifyDataSetChanged();
	}

	public void setAmenitiesMode(ArrayList<Amenity> amenities) {
		mode = Mode.AMENITIES;
		setAmenities(amenities);
	}

	/** The map shows every amenity until a subcategory is chosen. */
	@Override
	public ArrayList<Amenity> visibleAmenities() {
		return mode == Mode.AMENITIES ? super.visibleAmenities() : allAmenities;
	}

	@Override
	public int getCount() {
		return mode == Mode.AMENITIES ? super.getCount() : names.size();
	}

	/** A String in the category and subcategory modes, an Amenity in the amenities mode. */
	@Override
	public Object getItem(int position) {
		return mode == Mode.AMENITIES ? super.getItem(position) : names.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mode == Mode.AMENITIES ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mode == Mode.AMENITIES)
			return super.getView(position, convertView, parent);
		if (convertView == null)
			convertView = inflate.inflate(R.layout.fanzone_locator_list_pick_list_item, parent, false);
		((TextView) convertView).setText(names.get(position));
		return convertView;
	}
}
