/*
 * Runs a background thread that sends the ACTION_UPDATE broadcast to NBAAppWidget every 30
 * seconds, for as long as the widget keeps the service started.
 */
package com.belravel.venues.mobile.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WidgetUpdateService extends Service
{
	private Context context;

	private UpdateThread updateThread;

	private static final long UPDATE_PERIOD_MILLIS = 30000;

	@Override
	public void onCreate() 
	{
		this.context = this;

		// Started in onCreate, which runs once per service instance, so repeated startService
		// calls add no threads.
		this.updateThread = new UpdateThread();
		this.updateThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// START_STICKY asks the system to recreate the service if its process is killed, and that
		// restart begins a new thread in onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		this.updateThread.interrupt();
		this.updateThread = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	//	Periodically broadcasts an update request to the widget
	private class UpdateThread extends Thread
	{
		private boolean interrupted;

		@Override
		public void run() 
		{
			this.interrupted = false;

			while (this.interrupted == false)
			{
				try {
					sleep(UPDATE_PERIOD_MILLIS);
				} catch (InterruptedException e) {
					// onDestroy interrupts the thread; the sleep then throws and the loop ends
					// without sending one more broadcast.
					this.interrupted = true;
					break;
				}

				Intent intent = new Intent(context, NBAAppWidget.class);
				intent.setAction(NBAAppWidget.ACTION_UPDATE);
				context.sendBroadcast(intent);
			}
		}

		@Override
		public void interrupt() {
			// Also sets the flag, so an interrupt that arrives while a broadcast is being sent
			// still ends the loop at the next check.
			this.interrupted = true;
			super.interrupt();
		}
	}
}
