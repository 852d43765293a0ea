package com.belravel.common.android.util;

import java.io.Serializable;
import java.util.ArrayList;

import com.belravel.common.android.xml.Node;

/**
 * A row or header of a stat table whose columns come in groups, one shown at a time. Each
 * StatsGroup child of the node is one group, its Column children the group's cells in order.
 */
public class StatsGroups implements Serializable {

	private static final long serialVersionUID = 1L;

	/** One group of column cells (labels in a header, values in a row). */
	public static class StatsGroup implements Serializable {

		private static final long serialVersionUID = 1L;

		public ArrayList<String> columns = new ArrayList<String>();
	}

	/** Index of the group shown. */
	public int column;
	private final ArrayList<StatsGroup> groups = new ArrayList<StatsGroup>();

	protected StatsGroups(Node node) {
		for (Node groupNode : node.getChildrenWithName("StatsGroup")) {
			StatsGroup group = new StatsGroup();
			for (Node cell : groupNode.getChildrenWithName("Column")) {
				group.columns.add(cell.text);
			}
			groups.add(group);
		}
	}

	/** Number of groups. */
	public int size() {
		return groups.size();
	}

	public StatsGroup currentColumn() {
		return groups.get(column);
	}

	/** Shows the next group, wrapping to the first after the last. */
	public void incrementColumn() {
		column++;
		if (column >= groups.size()) column = 0;
	}

	public void setColumn(int column) {
		this.column = column;
	}
}
