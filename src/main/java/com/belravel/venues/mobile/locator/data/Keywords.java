package com.belravel.venues.mobile.locator.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.TreeMap;

/**
 * Lowercased search words (amenity names and their keywords), each with the amenities it finds.
 */
public class Keywords implements Serializable {

	private static final long serialVersionUID = -3193434346587745224L;

	private final TreeMap<String, ArrayList<Amenity>> map = new TreeMap<String, ArrayList<Amenity>>();

	void add(String keyword, Amenity amenity) {
		String key = keyword.toLowerCase();
		ArrayList<Amenity> amenities = map.get(key);
		if (amenities == null)
			map.put(key, amenities = new ArrayList<Amenity>());
		if (!amenities.contains(amenity))
			amenities.add(amenity);
	}

	/**
	 * Every search word, in alphabetical order.
	 */
	public ArrayList<String> getAllKeywords() {
		return new ArrayList<String>(map.keySet());
	}

	/**
	 * The amenities of every word that starts with the (lowercase) query, each once.
	 */
	public Collection<Amenity> getList(String query) {
		LinkedHashSet<Amenity> amenities = new LinkedHashSet<Amenity>();
		for (ArrayList<Amenity> found : map.subMap(query, query + Character.MAX_VALUE).values())
			amenities.addAll(found);
		return amenities;
	}
}
