package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioButtonParent;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.side.SideMenuButtonClickListener;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;

/**
 * Shell of the app's screens. onCreate makes RESOURCE_LAYOUT the window: the title bar, the
 * content frame, the side menu (a SideNavigationMenu put into RESOURCE_ID_SIDE_MENU, inside the
 * scroll view that the title bar's menu button shows and hides in SIDE_MENU_MODE), the splash, the alert, two overlays, the spinner and the ad frame. Then it calls, in this order,
 * {@link #populateTitlebar()} (skipped when the title bar is hidden in landscape) and
 * {@link #populateViews()}, in which a screen calls setContentView to put its layout into the
 * content frame. The ids and flags are set by the app's configuration before a screen opens.
 */
public class YinzMenuActivity extends YinzActivity implements View.OnClickListener, RadioButtonParent
{
	/** Gives the intent that opens the screen of a side menu entry, or null for none. */
	public interface NavigationMenuIntentResolver
	{
		Intent intentForEntry(Context context, NavigationMenuEntry entry);
	}

	public static int RESOURCE_LAYOUT, RESOURCE_ID_ROOT, RESOURCE_ID_FRAME, RESOURCE_ID_TITLEBAR,
			RESOURCE_ID_AD_FRAME, RESOURCE_ID_AD_VIEW, RESOURCE_ID_AD_BUTTON, RESOURCE_ID_SPLASH, RESOURCE_ID_ALERT,
			RESOURCE_ID_OVERLAY, RESOURCE_ID_OVERLAY_LABEL, RESOURCE_ID_FULL_OVERLAY, RESOURCE_ID_FULL_OVERLAY_LABEL,
			RESOURCE_ID_SPINNER_FRAME, RESOURCE_ID_SPINNER, RESOURCE_ID_SCROLL_VIEW, RESOURCE_ID_SIDE_MENU,
			RESOURCE_SIDE_ROOT;
	/** Drawables of the menu button. */
	public static int RESOURCE_ID_MENU_ICON, RESOURCE_ID_MENU_ICON_DARK, RESOURCE_ID_MENU_ICON_LIGHT;
	/** R.string id of the root of the title bar background's drawable name. */
	public static int RESOURCE_ID_TITLEBAR_BACKROUND_ROOT;
	/** The title bar radio button's layout, views and resources. */
	public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER,
			RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY, RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP,
			RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL, RESOURCE_ID_RADIO_ICON_OFF, RESOURCE_ID_RADIO_ICON_ON,
			RESOURCE_ID_RADIO_ANIMATION, RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM,
			RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO;
	/** Analytics names of a tap on the ad. */
	public static String RESOURCE_STRING_EVENT_MINOR_AD, RESOURCE_STRING_RESOURCE_MAJOR_AD;
	public static boolean SIDE_MENU_MODE, MULTIPLE_THEMES, ADS_ENABLED, IN_MARKET_SPONSOR, has_titlebar_radio;
	/** Class names of the screens that show the title bar radio button. */
	public static ArrayList<String> radioScreens = new ArrayList<String>();
	public static String RADIO_MSG_LEAVING, RADIO_MSG_UNAUTH;
	public static NavigationMenuIntentResolver INTENT_RESOLVER;
	/** Position of the side menu entry whose screen was opened last. */
	public static int currentId;

	private static Stream radioStream;
	private static String playingStreamId = "";

	/** Null while the title bar is hidden in landscape. */
	protected Titlebar titlebar;
	protected ViewFormatter format;
	protected Resources resources;
	protected LayoutInflater inflate;
	protected Handler mainHandler;
	protected View alert;
	protected View overlayView;
	protected TextView overlayLabel;
	protected View fullOverlayView;
	protected TextView fullOverlayLabel;
	protected HorizontalScrollView scrollView;
	protected View sideMenu;
	protected boolean isNBAFeature;
	protected boolean isNHLFeature;

	private ViewGroup frame;
	private SideNavigationMenu navigationMenu;
	private View splash;
	private View adFrame;
	private View spinnerFrame;
	private ProgressSpinner spinner;
	private View radioButton;
	private RadioButtonListener<YinzMenuActivity> radioListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isNBAFeature = BaseConfig.getLeaguePrefix().startsWith("NBA");
		isNHLFeature = BaseConfig.getLeaguePrefix().startsWith("NHL");
		resources = getResources();
		inflate = getLayoutInflater();
		format = new ViewFormatter();
		mainHandler = new Handler(Looper.getMainLooper());

		super.setContentView(RESOURCE_LAYOUT);
		frame = (ViewGroup) findViewById(RESOURCE_ID_FRAME);
		scrollView = (HorizontalScrollView) findViewById(RESOURCE_ID_SCROLL_VIEW);
		sideMenu = findViewById(RESOURCE_ID_SIDE_MENU);
		navigationMenu = new SideNavigationMenu(this);
		((ViewGroup) sideMenu).addView(navigationMenu);
		splash = findViewById(RESOURCE_ID_SPLASH);
		alert = findViewById(RESOURCE_ID_ALERT);
		overlayView = findViewById(RESOURCE_ID_OVERLAY);
		overlayLabel = (TextView) findViewById(RESOURCE_ID_OVERLAY_LABEL);
		fullOverlayView = findViewById(RESOURCE_ID_FULL_OVERLAY);
		fullOverlayLabel = (TextView) findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);
		spinnerFrame = findViewById(RESOURCE_ID_SPINNER_FRAME);
		spinner = (ProgressSpinner) findViewById(RESOURCE_ID_SPINNER);
		adFrame = findViewById(RESOURCE_ID_AD_FRAME);
		String ad = ADS_ENABLED ? AdService.nextAd() : null;
		if (ad != null)
		{
			TextView adView = (TextView) findViewById(RESOURCE_ID_AD_VIEW);
			adView.setText(ad);
			adView.setOnClickListener(this);
			findViewById(RESOURCE_ID_AD_BUTTON).setOnClickListener(this);
			adFrame.setVisibility(View.VISIBLE);
		}

		titlebar = (Titlebar) findViewById(RESOURCE_ID_TITLEBAR);
		if (isLandscapeOrientation() && hideTitlebarInLandscape())
		{
			titlebar.setVisibility(View.GONE);
			titlebar = null;
		}
		else
		{
			titlebar.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,
					getString(RESOURCE_ID_TITLEBAR_BACKROUND_ROOT) + BaseConfig.getCurrentResourceId()));
			// The screen's label is the default title, set first so that a screen's own title,
			// set before or after the base populateTitlebar, replaces it.
			titlebar.setCenterTitle(getTitle().toString());
			populateTitlebar();
		}
		populateViews();
	}

	/**
	 * Adds the menu button on the left in SIDE_MENU_MODE, and the radio button where it is due.
	 * Screens add their own title bar views before or after calling this.
	 */
	protected void populateTitlebar()
	{
		if (SIDE_MENU_MODE)
			titlebar.setLeftIconButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_MENU_ICON_DARK : RESOURCE_ID_MENU_ICON_LIGHT,
					getSideMenuButtonClickListener(), BaseConfig.RESOURCE_VERSION);
		addRadioButton();
	}

	/** Builds the screen's content, usually starting with setContentView; the base has none. */
	protected void populateViews()
	{
	}

	/** Puts the layout into the content frame in place of what it held. */
	@Override
	public void setContentView(int layoutResID)
	{
		frame.removeAllViews();
		inflate.inflate(layoutResID, frame);
	}

	protected SideMenuButtonClickListener getSideMenuButtonClickListener()
	{
		return new SideMenuButtonClickListener(scrollView, sideMenu);
	}

	/** True to drop the title bar in landscape; titlebar is null then. */
	protected boolean hideTitlebarInLandscape()
	{
		return false;
	}

	protected boolean isLandscapeOrientation()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	protected boolean isPortraitOrientation()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public void onClick(View v)
	{
		if (v.getId() == RESOURCE_ID_AD_BUTTON)
			adFrame.setVisibility(View.GONE);
		else if (v.getId() == RESOURCE_ID_AD_VIEW)
			AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, getAnalyticsMajorString(), RESOURCE_STRING_EVENT_MINOR_AD, getAnalyticsTeamId());
		else if (v == radioButton)
			toggleRadio();
	}

	protected void showSpinner()
	{
		spinnerFrame.setVisibility(View.VISIBLE);
		spinner.startAnimation();
	}

	protected void hideSpinner()
	{
		spinnerFrame.setVisibility(View.GONE);
		spinner.stopAnimation();
	}

	/** showSpinner from any thread. */
	protected void postShowSpinner()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				showSpinner();
			}
		});
	}

	/** hideSpinner from any thread. */
	protected void postHideSpinner()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				hideSpinner();
			}
		});
	}

	/** Covers the screen with the splash until the first load ends. */
	protected void showSplash()
	{
		splash.setVisibility(View.VISIBLE);
	}

	protected void hideSplash()
	{
		splash.setVisibility(View.GONE);
	}

	/** Shows the side menu's sponsor logo when the app has an in-market sponsor and the device is in market. */
	protected void updateNavSponsorLogo()
	{
		navigationMenu.updateSponsorLogo();
	}

	/** Background behind the title bar and the screen's content. */
	protected void setYinzBackgroundResource(int drawable)
	{
		findViewById(RESOURCE_ID_ROOT).setBackgroundResource(drawable);
	}

	/**
	 * True when network location is on. Otherwise offers the location settings, opened for
	 * result with request code 1, and gives false.
	 */
	protected boolean checkLbsSettings()
	{
		if (((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			return true;
		Popup.actionPopup(this, "Location Services Off", "This feature needs your location. Would you like to turn on location services?", new Runnable()
		{
			public void run()
			{
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
			}
		}, "Settings", new Runnable()
		{
			public void run()
			{
			}
		}, "Cancel");
		return false;
	}

	/** Keeps the stream of the title bar radio button and shows the button where it is due. */
	public void setRadioStream(Stream stream)
	{
		radioStream = stream;
		addRadioButton();
	}

	// The radio button shows, once a stream is set, on the screens that config.xml's RadioTitlebar
	// names by class name.
	private void addRadioButton()
	{
		if (titlebar == null || radioStream == null || !has_titlebar_radio || !radioScreens.contains(getClass().getSimpleName()))
			return;
		radioButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
		((TextView) radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL)).setText(radioStream.label);
		radioListener = new RadioButtonListener<YinzMenuActivity>(this, radioButton,
				(ImageView) radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY),
				(ImageView) radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP),
				(ImageView) radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER), radioStream);
		radioButton.setOnClickListener(this);
		titlebar.setRightView(radioButton);
	}

	private void toggleRadio()
	{
		Intent service = new Intent(this, RadioService.class);
		if (radioStream.id.equals(playingStreamId))
		{
			stopService(service);
			return;
		}
		RadioService.listener = radioListener;
		RadioService.url = radioStream.url;
		startService(service);
		radioListener.startRadioAnimation();
	}

	public void setPlayingStreamId(String id)
	{
		playingStreamId = id;
	}

	public void onRadioStopped(View oldButton)
	{
	}

	public void onRadioStarted(View currentButton)
	{
	}
}
