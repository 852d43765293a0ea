package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The venue's locator index: its levels, its sections and suites, its amenities and the search
 * words that find them.
 */
public class Venue implements Serializable {

	private static final long serialVersionUID = 1985361542478815315L;

	public Keywords keywords = new Keywords();
	public Amenities amenities = new Amenities();
	public ArrayList<Level> levels = new ArrayList<Level>();
	public Seating seating = new Seating();

	public Venue(Node node) {
		for (Node n : node.getChildWithName("Levels").getChildrenWithName("Level"))
			levels.add(new Level(n));

		Node seats = node.getChildWithName("Seating");
		for (Node n : seats.getChildrenWithName("Section")) {
			SeatingLocation section = new SeatingLocation(n, false);
			seating.sections_map.put(section.name, section);
		}
		for (Node n : seats.getChildrenWithName("Suite")) {
			SeatingLocation suite = new SeatingLocation(n, true);
			seating.suites_map.put(suite.name, suite);
		}

		// An amenity is found by its name and by each of its keywords.
		for (Node n : node.getChildWithName("Amenities").getChildrenWithName("Amenity")) {
			Amenity amenity = new Amenity(n);
			amenities.all.add(amenity);
			keywords.add(amenity.name, amenity);
			for (Node keyword : n.getChildrenWithName("Keyword"))
				keywords.add(keyword.text, amenity);
		}
	}

	/** A floor of the venue, with its own map. */
	public static class Level implements Serializable {
		private static final long serialVersionUID = 7046210781829906224L;

		public String id;
		public String name;

		Level(Node node) {
			id = node.getAttributeWithName("Id");
			name = node.getAttributeWithName("Name");
		}
	}

	/** Sections and suites by name. */
	public static class Seating implements Serializable {
		private static final long serialVersionUID = -2231932335186409047L;

		public HashMap<String, SeatingLocation> sections_map = new HashMap<String, SeatingLocation>();
		public HashMap<String, SeatingLocation> suites_map = new HashMap<String, SeatingLocation>();
	}

	/** Every amenity, in file order. */
	public static class Amenities implements Serializable {
		private static final long serialVersionUID = 5577316335617860012L;

		private ArrayList<Amenity> all = new ArrayList<Amenity>();

		public ArrayList<Amenity> getAllAmenities() {
			return all;
		}
	}
}
