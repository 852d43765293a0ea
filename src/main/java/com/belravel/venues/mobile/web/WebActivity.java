/*
 * Shows the page at the intent's url in a zoomable, JavaScript-enabled web view under a titlebar.
 * onCreate copies the url, title, menu-button flag and analytics names from the intent and creates
 * the cookie sync manager before super.onCreate; the overridden populateViews and populateTitlebar
 * then use those fields. Cookie syncing starts in onResume and stops in onPause, back presses step
 * through the web view history first, and the spinner shown before loading is hidden once a page
 * finishes.
 */
package com.belravel.venues.mobile.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.util.DLog;

/**
 * An activity with a webview embedded in it.  Also plays a spinner until the load is complete.
 */
public class WebActivity extends LandscapeEligibleActivity implements View.OnClickListener
{
	
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	public static final String EXTRA_SHOW_MENU_BUTTON = "Web Activity show menu button";
	
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";

	protected WebView webView;
	protected String url;
	protected String title;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	private boolean showMenuButton = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
    	Intent i = getIntent();
    	url = i.getStringExtra(EXTRA_URL);
		title = i.getStringExtra(EXTRA_TITLE);
		// Defaults to false, so without this extra populateTitlebar hides the titlebar's left
		// views.
		showMenuButton = i.getBooleanExtra(EXTRA_SHOW_MENU_BUTTON, false);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

        // Must come before the getInstance calls in onResume and onPause, which throw when no
        // instance exists.
        CookieSyncManager.createInstance(WebActivity.this);

		if(analyticsMajorRes!=null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
    	
		// All fields are set before this call, so any populate method run from here sees them.
		super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	CookieSyncManager.getInstance().startSync();
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	CookieSyncManager.getInstance().stopSync();
    	super.onPause();
    }
    
    @Override
    public void onClick(View v) {
    	DLog.v("Calling web activity on click");
    	// Only logs, then defers to the superclass handler.
    	super.onClick(v);
    }
    
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.web_activity);
		webView = (WebView) findViewById(R.id.web_activity_web); 

		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		
	    webView.setWebViewClient(new YinzWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.overlayVerticalScrollbar();

        // showSpinner is inherited; it goes up before loadUrl and is hidden by postHideSpinner in
        // onPageFinished.
        showSpinner();
        webView.loadUrl(url);
        // Gives the web view focus so key input reaches the page.
        webView.requestFocus(View.FOCUS_DOWN);	
	}

    @Override
    public void onBackPressed() {

        // use webview scrollback, if allowed
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class YinzWebViewClient extends WebViewClient
    {
    	@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		DLog.v("WebViewActivity callback onPageStarted for url: " + url);
			super.onPageStarted(view, url, favicon);
		}

    	@Override
    	public void onPageFinished(WebView view, String url)
    	{
            // This client does not override url loading, so links the page follows load in this
            // same web view and build the history that onBackPressed steps back through.
            WebActivity.this.postHideSpinner();
    		super.onPageFinished(view, url);
    	}
				
    }
    
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		// A missing title extra passes null here.
		titlebar.setCenterTitle(title);
		if(!showMenuButton)
			titlebar.hideAllLeftViews();
	}
	
	@Override
	protected String getAnalyticsMajorString() 
	{
		// Null when the intent carried no such extra.
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		return analyticsMinorRes;
	}
}
