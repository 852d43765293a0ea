/*
 * Shows the bundled privacy policy as formatted text on a menu screen. populateViews inflates the
 * layout and passes the result of loadText to the shared formatter. loadText returns either the
 * whole raw resource or a fixed fallback message when reading throws an IOException.
 */
package com.belravel.venues.mobile.privacy;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends YinzMenuActivity {

	@Override
	protected void populateViews() {
		setContentView(R.layout.privacy_policy_activity);
		
		format.formatTextView(this,R.id.privacy_policy_text, loadText());
	}
	
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		titlebar.setCenterTitle("Privacy Policy");
		titlebar.hideAllLeftViews();
	}
	
	/**
	 * Copies the raw resource into an in-memory buffer in 4096-byte chunks until read returns -1,
	 * so a policy of any length is read whole.
	 */
	private String loadText()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
            InputStream in = getResources().openRawResource(R.raw.privacy_policy);
            try {
                byte buffer[] = new byte[4096];
                int read = 0;
                while((read = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                }
            } finally {
                // Closing in finally releases the resource even when a read throws; that exception
                // then reaches the catch below.
                in.close();
            }
            
            // The bytes are decoded with the platform default charset.
            return new String(bos.toByteArray());
		}
		catch(IOException e)
		{
			DLog.e("Error reading policy",e);
		}
		
		return "Error loading policy.  Please visit venueapp.example to view the privacy policy";
	}

	@Override
    protected int getAnalyticsMajorResource()
    {
    	return R.string.analytics_res_major_privacy;
    }
}
