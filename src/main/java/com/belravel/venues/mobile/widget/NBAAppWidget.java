/*
 * Drives a home-screen widget that shows one game's score. Each update fetches an XML document off
 * the main thread, or reads a bundled raw resource when Config.CANNED is set, wraps it in
 * WidgetData, and picks one of three panel sets in the same widget_game layout according to the
 * game state. Updates arrive through onUpdate, the ACTION_UPDATE broadcast sent by the refresh
 * button, one-shot alarms and WidgetUpdateService, and all of them end in populate. A static
 * auto-update flag, saved in private SharedPreferences and flipped by ACTION_AUTOUPDATE_SET,
 * decides whether the polling service runs and whether the ON icon shows.
 */
package com.belravel.venues.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.util.config.Config;

public class NBAAppWidget extends AppWidgetProvider
{
	/**
	 * Private preference file and key that hold the auto-update choice; renaming either loses the
	 * saved choice, which onEnabled then reads back as the default true.
	 */
	private static final String PREFS_FILE_NAME = "belravel nhl app widget preferences file name";
	private static final String PREF_AUTOUPDATE_ENABLED = "belravel nhl app widget preference autoupdate enabled";

	/**
	 * The refresh button and the alarm in scheduleUpdate build the same ACTION_UPDATE intent with
	 * request code 0, so they share one PendingIntent; the toggle differs only by its action,
	 * which is enough to make it a separate PendingIntent.
	 */
	public static final String ACTION_UPDATE = "belravel nhl app widget action update";
	public static final String ACTION_AUTOUPDATE_SET = "belravel nhl app widget action autoupdate set";

	/**
	 * Static so that a value set while handling one broadcast is seen by later broadcasts, which
	 * the system delivers to fresh provider instances.
	 */
	private static boolean autoupdating = false;

	@Override
	public void onEnabled(Context context)
	{
		//	Get the preference for whether or not the widget should auto-update
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so auto-update is on until the user first toggles it off.
		autoupdating = prefs.getBoolean(PREF_AUTOUPDATE_ENABLED, true);
	}

	@Override
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		// The fetch runs on a background thread; the widget views are written later in
		// onPostExecute, after this method has already returned. The cast null passes no
		// parameters.
		new WidgetUpdateTask(context, appWidgetManager, appWidgetIds).execute((Void[])null);
	}

	/**
	 * Non-static inner class so that onPostExecute can call the provider's populate; it keeps the
	 * context, manager and ids from the triggering onUpdate call for that purpose.
	 */
	private class WidgetUpdateTask extends AsyncTask<Void, Void, WidgetData>
	{
		private Context context;
		private AppWidgetManager manager;
		private int[] ids;

		public WidgetUpdateTask(Context context, AppWidgetManager manager, int[] ids)
		{
			this.context = context;
			this.manager = manager;
			this.ids = ids;
		}

		@Override
		protected WidgetData doInBackground(Void... params) 
		{
			Connection connection;
			// CANNED reads the bundled R.raw.widget resource instead of requesting the widget path
			// from the server.
			if (Config.CANNED)
				connection = ConnectionFactory.openResource(context, R.raw.widget);
			else
				connection = ConnectionFactory.getConnection(Config.urlWithPath(context, R.string.LOADING_PATH_WIDGET), ConnectionFactory.RequestMethod.GET, null, null, null , true);


			WidgetData result = null;
			// A load without valid data leaves result null; populate then draws the in-game panels
			// with no text set.
			if (connection.dataValid)
			{
				Node root = NodeFactory.nodeFromBytes(connection.data);
				// WidgetData parses the whole tree here, still on the background thread.
				result = new WidgetData(root);
			}

			return result;
		}

		@Override
		protected void onPostExecute(WidgetData result) 
		{
			// Runs on the main thread, where the RemoteViews are built and pushed; result may be
			// null.
			populate(context, manager, ids, result);
		}
	}


	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A restarted process starts with the flag at false and gets no onEnabled, so the saved
		// preference is read again for every broadcast.
		onEnabled(context);
		// A null action skips the custom handling and goes straight to the superclass.
		String action = intent.getAction();
		if (action != null)
		{
			//	Force update regardless of referrer
			if (action.equals(ACTION_UPDATE))
			{
				// Goes through dispatchUpdate because this broadcast carries no widget ids.
				dispatchUpdate(context);
			}
			//	Turn on or off auto widget refresh based on control
			else if (action.equals((ACTION_AUTOUPDATE_SET)))
			{
				//	Toggle the value of the widget and update this in the SharedPreferences file
				if (autoupdating)
					autoupdating = false;
				else
					autoupdating = true;

				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(PREF_AUTOUPDATE_ENABLED, autoupdating);
				// commit writes synchronously, so the new value is stored before the redraw reads
				// the flag and before the next broadcast reloads it in onEnabled.
				editor.commit();

				//	Update the widget
				dispatchUpdate(context);

				//	Turn on auto-update service if autoupdating enabled
				if (autoupdating)
					startAutoupdating(context);
				else
					stopAutoupdating(context);
			}
		}

		//	Let the super dispatch calls to
		//	onEnabled, onUpdate, onDeleted, onDisabled, etc..
		super.onReceive(context, intent);
	}

	/**
	 * Looks up every placed instance of this widget, so one ACTION_UPDATE refreshes all of them.
	 * With none placed the array is empty: the fetch, service start or stop and alarm still
	 * happen, but no view is drawn.
	 */
	private void dispatchUpdate(Context context)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName widgetName = new ComponentName(context, NBAAppWidget.class);
		int[] ids = manager.getAppWidgetIds(widgetName);

		onUpdate(context, manager, ids);
	}

	/**
	 * In-game panels: network above the clock in the current slots. Each of the three view
	 * builders fills the shared score, team code, record and timeout views, shows its own top and
	 * bottom pair and hides the other two, then rewires all three buttons and the ON icon. This is
	 * needed because each new RemoteViews replaces everything the widget showed before.
	 */
	private void setGameView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data)
	{
		for (int i=0; i<appWidgetIds.length; i++) 
		{
			int appWidgetId = appWidgetIds[i];

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_game);

			// data is null only after a failed fetch; only visibility and buttons are then set,
			// and the text views keep the layout's defaults.
			if (data != null)
			{
				remoteViews.setTextViewText(R.id.widget_top_current_line1, data.scoreData.network);
				remoteViews.setTextViewText(R.id.widget_bottom_current_line1, data.scoreData.clock);

				remoteViews.setTextViewText(R.id.widget_score_away, data.scoreData.awayTeam.score);
				remoteViews.setTextViewText(R.id.widget_team_away, data.scoreData.awayTeam.triCode);
				remoteViews.setTextViewText(R.id.widget_record_away, data.scoreData.awayTeam.record);

				remoteViews.setTextViewText(R.id.widget_score_home, data.scoreData.homeTeam.score);
				remoteViews.setTextViewText(R.id.widget_team_home, data.scoreData.homeTeam.triCode);
				remoteViews.setTextViewText(R.id.widget_record_home, data.scoreData.homeTeam.record);

				setTimeouts(context, remoteViews, data.scoreData.homeTeam.timeouts, data.scoreData.awayTeam.timeouts);
			}

			// After these six calls exactly one of the current, post and pre pairs is visible.
			remoteViews.setViewVisibility(R.id.widget_top_current, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_bottom_current, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_top_post, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_bottom_post, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_top_pre, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_bottom_pre, View.GONE);

			//	Set up refresh button intent
			Intent refreshIntent = new Intent(context, NBAAppWidget.class);
			refreshIntent.setAction(NBAAppWidget.ACTION_UPDATE);
			// FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this intent and updates
			// it, rather than creating a new one on every redraw.
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);

			//	Turn auto-update on or off
			Intent autoIntent = new Intent(context, NBAAppWidget.class);
			autoIntent.setAction(NBAAppWidget.ACTION_AUTOUPDATE_SET);
			PendingIntent autoPendingIntent = PendingIntent.getBroadcast(context, 0, autoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_autorefresh, autoPendingIntent);

			//	According to autoupdate preference, either show or hide the ON image
			remoteViews.setViewVisibility(R.id.widget_icon_autorefresh_on, autoupdating ? View.VISIBLE : View.GONE);

			//	Set up go-to-app intent
			Intent gotoIntent = new Intent(context, HomeActivity.class);
			PendingIntent gotoPendingIntent = PendingIntent.getActivity(context, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_app, gotoPendingIntent);

			// Each widget id gets the RemoteViews built for it in this pass of the loop.
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Post-game panels: date above the line text in the post slots; otherwise built the same way
	 * as setGameView.
	 */
	private void setFinalView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data)
	{
		for (int i=0; i<appWidgetIds.length; i++) 
		{
			int appWidgetId = appWidgetIds[i];

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_game);

			if (data != null)
			{
				remoteViews.setTextViewText(R.id.widget_top_post_line1, data.scoreData.date);
				remoteViews.setTextViewText(R.id.widget_bottom_post_line1, data.scoreData.line);

				remoteViews.setTextViewText(R.id.widget_score_away, data.scoreData.awayTeam.score);
				remoteViews.setTextViewText(R.id.widget_team_away, data.scoreData.awayTeam.triCode);
				remoteViews.setTextViewText(R.id.widget_record_away, data.scoreData.awayTeam.record);

				remoteViews.setTextViewText(R.id.widget_score_home, data.scoreData.homeTeam.score);
				remoteViews.setTextViewText(R.id.widget_team_home, data.scoreData.homeTeam.triCode);
				remoteViews.setTextViewText(R.id.widget_record_home, data.scoreData.homeTeam.record);

				setTimeouts(context, remoteViews, data.scoreData.homeTeam.timeouts, data.scoreData.awayTeam.timeouts);
			}

			remoteViews.setViewVisibility(R.id.widget_top_current, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_bottom_current, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_top_post, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_bottom_post, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_top_pre, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_bottom_pre, View.GONE);

			//	Set up refresh button intent
			Intent refreshIntent = new Intent(context, NBAAppWidget.class);
			refreshIntent.setAction(NBAAppWidget.ACTION_UPDATE);
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);

			
			//	Turn auto-update on or off
			Intent autoIntent = new Intent(context, NBAAppWidget.class);
			autoIntent.setAction(NBAAppWidget.ACTION_AUTOUPDATE_SET);
			PendingIntent autoPendingIntent = PendingIntent.getBroadcast(context, 0, autoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_autorefresh, autoPendingIntent);

			//	According to autoupdate preference, either show or hide the ON image
			remoteViews.setViewVisibility(R.id.widget_icon_autorefresh_on, autoupdating ? View.VISIBLE : View.GONE);
			

			//	Set up go-to-app intent
			Intent gotoIntent = new Intent(context, HomeActivity.class);
			PendingIntent gotoPendingIntent = PendingIntent.getActivity(context, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_app, gotoPendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	//	Pre-game view: shows the network, date and start time
	private void setPreviewView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data)
	{
		for (int i=0; i<appWidgetIds.length; i++) 
		{
			int appWidgetId = appWidgetIds[i];

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_game);

			if (data != null)
			{
				remoteViews.setTextViewText(R.id.widget_top_pre_line1, data.scoreData.network);
				remoteViews.setTextViewText(R.id.widget_bottom_pre_line1, data.scoreData.date);
				remoteViews.setTextViewText(R.id.widget_bottom_pre_line2, data.scoreData.time);

				// Score views are filled here too, with whatever the feed sends before the game
				// starts.
				remoteViews.setTextViewText(R.id.widget_score_away, data.scoreData.awayTeam.score);
				remoteViews.setTextViewText(R.id.widget_team_away, data.scoreData.awayTeam.triCode);
				remoteViews.setTextViewText(R.id.widget_record_away, data.scoreData.awayTeam.record);

				remoteViews.setTextViewText(R.id.widget_score_home, data.scoreData.homeTeam.score);
				remoteViews.setTextViewText(R.id.widget_team_home, data.scoreData.homeTeam.triCode);
				remoteViews.setTextViewText(R.id.widget_record_home, data.scoreData.homeTeam.record);

				setTimeouts(context, remoteViews, data.scoreData.homeTeam.timeouts, data.scoreData.awayTeam.timeouts);
			}

			remoteViews.setViewVisibility(R.id.widget_top_current, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_bottom_current, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_top_post, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_bottom_post, View.GONE);
			remoteViews.setViewVisibility(R.id.widget_top_pre, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_bottom_pre, View.VISIBLE);


			//	Set up refresh button intent
			Intent refreshIntent = new Intent(context, NBAAppWidget.class);
			refreshIntent.setAction(NBAAppWidget.ACTION_UPDATE);
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_refresh, refreshPendingIntent);

			//	Turn auto-update on or off
			Intent autoIntent = new Intent(context, NBAAppWidget.class);
			autoIntent.setAction(NBAAppWidget.ACTION_AUTOUPDATE_SET);
			PendingIntent autoPendingIntent = PendingIntent.getBroadcast(context, 0, autoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_autorefresh, autoPendingIntent);

			//	According to autoupdate preference, either show or hide the ON image
			remoteViews.setViewVisibility(R.id.widget_icon_autorefresh_on, autoupdating ? View.VISIBLE : View.GONE);

			//	Set up go-to-app intent
			Intent gotoIntent = new Intent(context, HomeActivity.class);
			PendingIntent gotoPendingIntent = PendingIntent.getActivity(context, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_button_app, gotoPendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Draws six dots per team and fills dot n when the count is greater than n minus one. A count
	 * of 3 fills dots 1 to 3 and leaves 4 to 6 empty; a count of 6 or more fills all six; zero or
	 * a negative count leaves all six empty.
	 */
	private void setTimeouts(Context context, RemoteViews v, int home_count, int away_count)
	{
		v.setImageViewResource(R.id.widget_timeouts_away_1, (away_count > 0) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_away_2, (away_count > 1) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_away_3, (away_count > 2) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_away_4, (away_count > 3) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_away_5, (away_count > 4) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_away_6, (away_count > 5) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_home_1, (home_count > 0) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_home_2, (home_count > 1) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_home_3, (home_count > 2) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_home_4, (home_count > 3) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_home_5, (home_count > 4) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
		v.setImageViewResource(R.id.widget_timeouts_home_6, (home_count > 5) ? R.drawable.widget_dot_full : R.drawable.widget_dot_empty);
	}

	/**
	 * Picks the panel set from data.state, then sets the polling service and the next alarm. A
	 * null data draws the in-game panels without text and skips the service and alarm steps, so a
	 * failed fetch leaves both as they were.
	 */
	private void populate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, WidgetData data)
	{
		if (data == null)
		{
			setGameView(context, appWidgetManager, appWidgetIds, data);
		}
		else
		{
			switch (data.state)
			{
			// OFFSEASON draws nothing new, so the widget keeps its last views, but the service and
			// alarm steps below still run.
			case OFFSEASON:
				break;

			case PREVIEW:
				setPreviewView(context, appWidgetManager, appWidgetIds, data);
				break;

			case FINAL:
				setFinalView(context, appWidgetManager, appWidgetIds, data);
				break;
				
			// GAME and any state not listed above use the in-game panels.
			case GAME:
			default:
				setGameView(context, appWidgetManager, appWidgetIds, data);
				break;
			}

			//	Enable auto-update service if game is in session
			//	and autoupdating is true
			if ((data.state == WidgetData.State.GAME) && (autoupdating))
			{
				// This also overrides the toggle in onReceive: after the user switches auto-update
				// on, the service is stopped again here once the fetch reports any state other
				// than GAME.
				startAutoupdating(context);
			}
			else
			{
				// Stopping a service that is not running has no effect.
				stopAutoupdating(context);
			}

			//	Set an alarm for future update
			if (data.updatePeriod > 0)
				scheduleUpdate(context, data.updatePeriod);
		}
	}

	/**
	 * startService on a running service only delivers another onStartCommand, so repeated calls
	 * from populate keep a single polling thread.
	 */
	private void startAutoupdating(Context context)
	{
		Intent intent = new Intent(context, WidgetUpdateService.class);
		context.startService(intent);
	}

	private void stopAutoupdating(Context context)
	{
		Intent intent = new Intent(context, WidgetUpdateService.class);
		context.stopService(intent);
	}

	/**
	 * updateDelay is in milliseconds from now, so an Update value of 60000 fires about one minute
	 * later. The PendingIntent matches the refresh button's, so set replaces any alarm still
	 * pending from an earlier update and at most one is queued. RTC does not wake a sleeping
	 * device; the alarm is delivered when the device next wakes.
	 */
	private void scheduleUpdate(Context context, long updateDelay)
	{
		//	Set the next update
		Intent updateIntent = new Intent(context, NBAAppWidget.class);
		updateIntent.setAction(NBAAppWidget.ACTION_UPDATE);
		PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC, System.currentTimeMillis() + updateDelay, updatePendingIntent);
	}
}
