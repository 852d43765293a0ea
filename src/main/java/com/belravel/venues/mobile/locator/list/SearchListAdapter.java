/*
 * Backs a list of amenities, each row showing the amenity's name and its sections. setAmenities
 * and setUserLocation both re-sort and then notify the list, so the rows always follow the latest
 * list and seat. Subclasses reuse the inflater and getView for their own rows.
 */
package com.belravel.venues.mobile.locator.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Location;
import com.belravel.venues.mobile.locator.data.SeatingLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists amenities by name with their sections. Once the user's seat is set, each amenity's
 * nearest place comes first and the amenities are ordered by it.
 */
public class SearchListAdapter extends BaseAdapter {

	protected final LayoutInflater inflate;
	private ArrayList<Amenity> amenities;
	/** Blank (int_name 0) until the user picks a seat. */
	private SeatingLocation userLocation = new SeatingLocation();

	public SearchListAdapter(Context context, ArrayList<Amenity> amenities) {
		inflate = LayoutInflater.from(context);
		setAmenities(amenities);
	}

	public void setAmenities(ArrayList<Amenity> amenities) {
		// The list is copied, so sorting does not reorder the caller's list, but the Amenity
		// objects are shared and their places are reordered in place.
		this.amenities = new ArrayList<Amenity>(amenities);
		sortByDistance();
		notifyDataSetChanged();
	}

	public ArrayList<Amenity> visibleAmenities() {
		return amenities;
	}

	public SeatingLocation getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(SeatingLocation userLocation) {
		this.userLocation = userLocation;
		sortByDistance();
		notifyDataSetChanged();
	}

	private void sortByDistance() {
		// A seat whose name parses to 0 counts as no seat, and the list keeps the order it was
		// given.
		if (userLocation.int_name == 0)
			return;
		final SeatingLocation seat = userLocation;
		// Each amenity's places are sorted first, so get(0) below is its nearest place.
		for (Amenity amenity : amenities)
			Collections.sort(amenity, new Comparator<Location>() {
				public int compare(Location a, Location b) {
					return Float.compare(a.distanceTo(seat), b.distanceTo(seat));
				}
			});
		Collections.sort(amenities, new Comparator<Amenity>() {
			public int compare(Amenity a, Amenity b) {
				// Places on another level get an extra 100000 units of distance, so an amenity
				// with a place on the seat's level sorts ahead of any amenity without one.
				return Float.compare(a.get(0).distanceTo(seat), b.get(0).distanceTo(seat));
			}
		});
	}

	public int getCount() {
		return amenities.size();
	}

	public Object getItem(int position) {
		return amenities.get(position);
	}

	/**
	 * Ids are positions, which change whenever the list is re-sorted.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, parent, false);
		Amenity amenity = amenities.get(position);
		((TextView) convertView.findViewById(R.id.locator_activity_list_item_location_name)).setText(amenity.name);
		((TextView) convertView.findViewById(R.id.locator_activity_list_item_location_sections)).setText("Section " + amenity.getAllSections());
		return convertView;
	}
}
