package com.belravel.common.android.ui.menu.side;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The title bar's menu button: each tap shows or hides the horizontal scroll view that holds the
 * side menu panel, over the left of the screen.
 */
public class SideMenuButtonClickListener implements View.OnClickListener
{
	/** True while the menu is open. */
	protected boolean menu_out;

	private final HorizontalScrollView scrollView;

	/** menu is the panel inside the scroll view; the scroll view is what shows and hides. */
	public SideMenuButtonClickListener(HorizontalScrollView scrollView, View menu)
	{
		this.scrollView = scrollView;
	}

	public void onClick(View v)
	{
		menu_out = !menu_out;
		scrollView.setVisibility(menu_out ? View.VISIBLE : View.GONE);
	}
}
