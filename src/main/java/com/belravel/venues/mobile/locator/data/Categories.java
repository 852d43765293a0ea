package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Categories and their subcategories, in file order. A subcategory is kept only when its
 * lowercased name finds an amenity among the keywords.
 */
public class Categories {

	private final LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();

	public Categories(Node node, Keywords keywords) {
		for (Node category : node.getChildrenWithName("Category")) {
			ArrayList<String> subcategories = new ArrayList<String>();
			for (Node sub : category.getChildrenWithName("Subcategory")) {
				String name = sub.getAttributeWithName("Name");
				if (!keywords.getList(name.toLowerCase()).isEmpty())
					subcategories.add(name);
			}
			map.put(category.getAttributeWithName("Name"), subcategories);
		}
	}

	/**
	 * A copy of the category names, so a category can be removed while it is iterated.
	 */
	public ArrayList<String> getCategories() {
		return new ArrayList<String>(map.keySet());
	}

	public ArrayList<String> get(String category) {
		return map.get(category);
	}

	public void removeCategory(String category) {
		map.remove(category);
	}
}
