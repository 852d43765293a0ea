/*
 * Shows a single-choice dialog of a team's players plus a leading whole-team entry, and passes the
 * pick to a listener.
 */
package com.belravel.venues.mobile.gamestats.shottracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerTeam;

public class PlayerPopup 
{
	public static void popup( final Activity context, final ShotTrackerTeam team, final PlayerSelectionListener listener )
	{
		// Index 0 is the whole-team entry; items holds labels and ids holds the matching player
		// ids at the same index, so a clicked index maps back to the right player.
		CharSequence[] items = new CharSequence[team.keySet().size() + 1];
		final CharSequence[] ids = new CharSequence[team.keySet().size() + 1];
		
		items[0] = "All " + ShotTrackerActivity.upperCaseToInitialCase( team.name );
		ids[0] = "0";
		
		int i = 1;
		for( String id : team.keySet() )
		{
			ShotTrackerPlayer p = team.get( id );
			items[i] = p.name;
			ids[i] = p.id;
			
			i++;
		}
		
		final AlertDialog.Builder ab = new AlertDialog.Builder( context );
		ab.setTitle( "Select Player" );
		ab.setSingleChoiceItems( items, -1, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int item ) 
			{
				ShotTrackerPlayer player;
				// The whole-team entry reaches the listener as null.
				if(item == 0)
					player = null;
				else
					player = team.get( ids[item] );
				
				if(listener != null)
					listener.onPlayerSelected( player );
				dialog.dismiss();
			}
		});
		
		// Showing is posted to the UI thread so popup may be called from any thread; a
		// BadTokenException from a window that is gone just means no dialog appears.
		context.runOnUiThread( new Runnable()
		{
			@Override
			public void run() 
			{
				try
				{
					ab.show();
				}
				catch(WindowManager.BadTokenException bte)
				{
					
				}
			}
		});
		
	}

	public static interface PlayerSelectionListener
	{
		void onPlayerSelected( ShotTrackerPlayer player );
	}
}
