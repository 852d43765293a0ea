/*
 * Plays a stream by loading a bundled Flash player page into a web view, passing the intent's
 * encoded stream url and the screen size as query parameters. onCreate copies intent extras into
 * fields, creates the cookie sync manager, then builds the views; onResume and onPause start and
 * stop cookie syncing on that instance. A spinner is shown before the load and hidden from the web
 * view client's onPageFinished callback. Back presses step through the web view history first, and
 * onDestroy releases the web view.
 */
package com.belravel.venues.mobile.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;

/**
 * Activity that plays an RTMP stream through an embedded Flash player in a web view.  Also plays a spinner until the load is complete.
 */
public class RtmpWebActivity extends YinzActivity{

	/**
	 * These keys hold the same strings as the WebActivity keys of the same names, so extras set
	 * with either class's constants are read by both.
	 */
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
		
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";

    /**
     * The encoded stream url is appended directly after src=, followed by the player query parameters.
     */
    public static final String BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";

	protected WebView webView;
	protected String url;
	protected String title;
	private View spinnerFrame;
	private ProgressSpinner spinner;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// A missing extra leaves its field null.
    	Intent i = getIntent();
    	url = i.getStringExtra(EXTRA_URL);
		title = i.getStringExtra(EXTRA_TITLE);
		
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		if(analyticsMajorRes!=null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
		
        // The manager must exist before onResume and onPause call getInstance, which throws when
        // no instance has been created.
        CookieSyncManager.createInstance(RtmpWebActivity.this);

		super.onCreate(savedInstanceState);
		// Called after super.onCreate returns; it reads the url field set above.
		populateViews();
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
    
	protected void populateViews()
	{
		setContentView(R.layout.rtmp_web_activity);
		
        // findViewById returns null when the layout lacks an id, so showSpinner and hideSpinner
        // check both views before using them.
        spinner = (ProgressSpinner) super.findViewById(R.id.rtmp_activity_spinner);
        spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
		
		webView = (WebView) findViewById(R.id.rtmp_activity_web);
		WebSettings settings = webView.getSettings();

		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		// Plugin support is turned on so the web view can host the .swf player that loadURL points
		// to.
		settings.setPluginState(WebSettings.PluginState.ON);
		
	    webView.setWebViewClient(new YinzWebViewClient());
		webView.setVerticalScrollbarOverlay(true);

        String h = "";
        String w = "";

        try {

            // Sizes are in pixels, and any exception here leaves both dimensions as empty strings.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            h = String.valueOf(display.getHeight());
            w = String.valueOf(display.getWidth());
        }
        catch (Exception e)
        {
            // fall back to empty dimensions
            w = "";
            h = w;
        }

        // Shown before loadUrl so the spinner covers the whole load until onPageFinished hides it.
        showSpinner();

        // For an 800x480 display this yields BASE_URL + encoded url +
        // "&height=480&width=800&autoPlay=true". After a failed display query both values are
        // empty, and a missing url extra becomes "src=null".
        String loadURL = BASE_URL + Uri.encode(url) + "&height=" + h + "&width=" + w + "&autoPlay=true";

        webView.loadUrl(loadURL);
        // Color 0 is fully transparent, so whatever lies behind the web view shows through.
        webView.setBackgroundColor(0);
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

    private class YinzWebViewClient extends WebViewClient{

        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

    		// Returning true tells the web view the host handled the url, and since nothing here
    		// loads it, any navigation the page asks for is dropped and only the player page stays
    		// shown.
    		return true;
    	}
		
    	@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
    	@Override
    	public void onPageFinished(WebView view, String url)
    	{
            // Runs for each finished load; a repeat call only sets GONE again and stops the
            // animation again.
            RtmpWebActivity.this.postHideSpinner();
    		super.onPageFinished(view, url);	    		
    	}

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {

            // Errors are only logged, with no change to the spinner or the page.
            DLog.v("Rtmp WebView Error: code: " + errorCode + " description: " + description  + " failing url: " + url);
        }
    }

    // releases the web view's memory when the activity goes away
    @Override
    protected void onDestroy() {

        DLog.v("Calling onDestroy() in RtmpWebActivity");

        // freeMemory comes before destroy because the view can't be used once destroyed;
        // super.onDestroy runs last.
        webView.freeMemory();
        webView.destroy();

        super.onDestroy();
    }

    protected void showSpinner()
	{
        // Both views are looked up in populateViews, so before that call, or with a layout missing
        // either id, this does nothing.
        if(spinnerFrame!=null && spinner!=null)
        {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
	}
	
	protected void hideSpinner()
	{
        if(spinnerFrame!=null && spinner!=null)
        {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
		
	}
    protected void postShowSpinner()
    {
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so the spinner views are only touched from that thread.
        runOnUiThread(new Runnable(){
            public void run()
            {
                RtmpWebActivity.this.showSpinner();
            }
        });
    }

    protected void postHideSpinner()
    {
        runOnUiThread(new Runnable(){
            public void run()
            {
                RtmpWebActivity.this.hideSpinner();
            }
        });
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
