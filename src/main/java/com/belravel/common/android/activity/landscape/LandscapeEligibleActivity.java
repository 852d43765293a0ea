package com.belravel.common.android.activity.landscape;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A menu screen meant to be used in landscape too; it may drop its title bar there by returning
 * true from hideTitlebarInLandscape (declared in YinzMenuActivity, since loading screens share it).
 */
public abstract class LandscapeEligibleActivity extends YinzMenuActivity
{
}
