/*
 * Declares QRProcessorListner, a callback that receives either a ready Intent or an Exception, and
 * a static processString that starts a new thread.
 */
package com.belravel.venues.mobile.qr;

import android.content.Context;
import android.content.Intent;

public class QRProcessor {
	
	public static void processString(String s, final QRProcessorListner listener, final Context c) {
		
		new Thread()
		{
			public void run() {
			}
		}.start();

	}

	public interface QRProcessorListner 
	{
		public void onIntentReceived(Intent i);
		public void onError(Exception e);
	}

}
