/*
 * Launches an external barcode scanner in QR mode as soon as the screen is created, and again
 * whenever the on-screen button is tapped. The scanner's reply comes back through
 * onActivityResult, where the scanned text is parsed as a URI and opened with an ACTION_VIEW
 * intent. If no app can handle that intent, a popup shows the text instead. If the scanner app
 * itself is missing, a popup offers to open its store page. The QRProcessorListner callbacks swap
 * the spinner back to the icon on the UI thread, then report an error or start the received
 * intent.
 */
package com.belravel.venues.mobile.qr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

public class QrActivity extends YinzMenuActivity implements QRProcessor.QRProcessorListner, View.OnClickListener
{
	
	/**
	 * Request code that onActivityResult checks to recognise the scanner's reply.
	 */
	private static final int REQUEST_SCAN_QR = 0;

	private View button;
	private View icon;
	private View spinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		populate();
		launchScanner();
	}
	
    public void onResume()
    {
    	super.onResume();
    }
	
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		titlebar.setCenterTitle("QR Code Reader");
		
	}
	

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_SCAN_QR)
        {
            // Only RESULT_OK is handled; a cancelled scan, or any other request code, does
            // nothing.
            if (resultCode == Activity.RESULT_OK)
            {
                        
                // The scanner returns the decoded text in the SCAN_RESULT extra.
                String url = data.getStringExtra("SCAN_RESULT");
                // Uri.parse does not validate the text, so whether it opens depends on some app
                // resolving the ACTION_VIEW intent; if none does, the popup below shows the raw
                // text.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                        
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Popup.popup(this, "Unable to open QR Code",
                            "No application was found that can open this QR Code:\n" + url);
                }
            }
            
        }
    }

	@Override
	public void onError(Exception e) {

		// The views are changed through runOnUiThread so this callback may be invoked off the main
		// thread.
		runOnUiThread(new Runnable()
		{
			public void run() {
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		
		DLog.e("Error processing qr code", e);
		
		Popup.popup(this, "Error processing QR Code",
				"An error occurred while processing your QR Code. Please verify that it is a Harbor Arena QR Code and try again");
	}

	@Override
	public void onIntentReceived(Intent i) {
		
		runOnUiThread(new Runnable()
		{
			public void run() {
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});

		super.startActivity(i);
	}
	
	@Override
	public void onClick(View v) {
		// Only the scan button relaunches the scanner.
		if(v.equals(button))
		{
			launchScanner();
		}
	}
	
	private void populate()
	{
		setContentView(R.layout.qr_activity);
		
		icon = findViewById(R.id.qr_activity_icon);
		spinner = findViewById(R.id.qr_activity_spinner);
		// The spinner starts GONE; the listener callbacks later set it INVISIBLE and show the
		// icon.
		spinner.setVisibility(View.GONE);
		
		button = findViewById(R.id.qr_activity_button);
		button.setOnClickListener(this);
	}
	
	private void launchScanner() {

		Intent i = new Intent("com.google.zxing.client.android.SCAN");
		// QR_CODE_MODE limits the scanner to QR codes.
		i.putExtra("SCAN_MODE", "QR_CODE_MODE");

		try {
			super.startActivityForResult(i, REQUEST_SCAN_QR);
		} catch (ActivityNotFoundException e) {
			// No scanner is installed, so the user is offered its store page; the Cancel choice
			// runs an empty action.
			Popup.actionPopup(
					this,
					"Barcode scanner not found",
					"This phone does not appear to have a barcode scanner.  Please download \"Barcode Scanner\" from \"ZXing Team\" from the Android Marketplace",
					new Runnable()
					{
						@Override
						public void run() {
							startActivity(
									new Intent(Intent.ACTION_VIEW, 
											Uri.parse("market://details?id=com.google.zxing.client.android")
								)
							);
						}
					}
					, "Open Market", new Runnable()
					{
						@Override
						public void run() {
						}
					}
					, "Cancel"
					);
		}
	
	}
	

	@Override
    protected int getAnalyticsMajorResource()
    {
    	return R.string.analytics_res_major_qr;
    }
	
}
