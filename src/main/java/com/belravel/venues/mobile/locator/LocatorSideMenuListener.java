/*
 * Hides the map while the side menu slides out and shows it again on return, but only in map mode,
 * then defers to the base listener.
 */
package com.belravel.venues.mobile.locator;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.belravel.common.android.ui.menu.side.SideMenuButtonClickListener;

public class LocatorSideMenuListener extends SideMenuButtonClickListener {

	private LocatorActivity instance;
	
	public LocatorSideMenuListener(HorizontalScrollView scrollView, View menu, LocatorActivity instance) {
		super(scrollView, menu);
		this.instance = instance;
	}
	
	@Override
    public void onClick(View v) {

        if(!menu_out){

            // Hide the map while the side menu slides out
            if (instance.isMapMode())
                instance.hideMap();

        }
        else{

            if (instance.isMapMode())
                instance.showMap();

        }

        // Map visibility changes before the base class toggles the menu.
        super.onClick(v);

    }

}
