package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * A loading screen whose content is one list of T rows; row taps come to onItemClick.
 */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener
{
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_LIST;

	protected ListView list;
	protected ArrayListAdapter<T> listAdapter;

	/** The list's adapter, asked once from populateViews. */
	protected abstract ArrayListAdapter<T> getAdapter();

	/** The content layout, holding a ListView with id RESOURCE_ID_LIST. */
	protected int getLayoutId()
	{
		return RESOURCE_LAYOUT;
	}

	@Override
	protected void populateViews()
	{
		setContentView(getLayoutId());
		list = (ListView) findViewById(RESOURCE_ID_LIST);
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
}
