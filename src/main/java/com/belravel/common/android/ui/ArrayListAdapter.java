/*
 * Adapts an ArrayList for an AdapterView. Each position-based BaseAdapter method looks up the row
 * through itemAtIndex and passes it to a per-row overload that a subclass may override. An index
 * outside the list throws from ArrayList.get.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList of rows. Subclasses build a row's view from the row itself;
 * view type and enabled state are asked per row as well.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflate;
	protected ViewFormatter format;
	private ArrayList<T> items;

	public ArrayListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		this.format = new ViewFormatter();
		// The list is kept by reference, not copied.
		this.items = items;
	}

	protected abstract View getView(View convertView, T item, int position);

	public void setItems(ArrayList<T> items) {
		this.items = items;
		// Tells the attached view that the rows changed, so it asks for them again.
		notifyDataSetChanged();
	}

	public T itemAtIndex(int position) {
		return items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return itemAtIndex(position);
	}

	public long getItemId(int position) {
		// The id is just the index, so ids are not stable across setItems.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, itemAtIndex(position), position);
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(itemAtIndex(position));
	}

	public int getItemViewType(T item) {
		// Returns 0 for every row by default, giving one view type.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return isEnabled(itemAtIndex(position));
	}

	public boolean isEnabled(T item) {
		return true;
	}
}
