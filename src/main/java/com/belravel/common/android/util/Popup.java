package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belravel.common.android.social.twitter.Shareable;

/**
 * Alert dialogs over an activity. All but sharePopup may be called from any thread; the dialog
 * is built on the UI thread, and not at all once the activity is finishing.
 */
public class Popup
{
	private static final Runnable NOTHING = new Runnable()
	{
		public void run()
		{
		}
	};

	/** A message with an OK button. */
	public static void popup(Activity activity, String title, String message)
	{
		show(activity, title, message, new String[] { "OK" }, new Runnable[] { NOTHING });
	}

	/** A message whose OK button also closes the activity. */
	public static void popupAndPop(final Activity activity, String title, String message)
	{
		show(activity, title, message, new String[] { "OK" }, new Runnable[] { new Runnable()
		{
			public void run()
			{
				activity.finish();
			}
		} });
	}

	public static void serverError(Activity activity)
	{
		popup(activity, "Server Error", "The server could not complete the request. Please try again later.");
	}

	/** One button that runs action. */
	public static void actionPopup(Activity activity, String title, String message, Runnable action, String label)
	{
		show(activity, title, message, new String[] { label }, new Runnable[] { action });
	}

	/** Two buttons, in order. */
	public static void actionPopup(Activity activity, String title, String message, Runnable action1, String label1,
			Runnable action2, String label2)
	{
		show(activity, title, message, new String[] { label1, label2 }, new Runnable[] { action1, action2 });
	}

	/** Three buttons, in order. */
	public static void actionPopup(Activity activity, String title, String message, Runnable action1, String label1,
			Runnable action2, String label2, Runnable action3, String label3)
	{
		show(activity, title, message, new String[] { label1, label2, label3 }, new Runnable[] { action1, action2, action3 });
	}

	/** Offers e-mail, text message, Facebook and Twitter, and hands the choice to the shareable. */
	public static void sharePopup(Activity activity, final Shareable shareable)
	{
		new AlertDialog.Builder(activity).setTitle("Share").setItems(new String[] { "Email", "Text Message", "Facebook", "Twitter" },
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
						case 0:
							shareable.shareInEmail();
							break;
						case 1:
							shareable.shareInTextMessage();
							break;
						case 2:
							shareable.shareOnFacebook();
							break;
						default:
							shareable.shareOnTwitter();
							break;
						}
					}
				}).show();
	}

	// The first label is the positive button, the last of two or three the negative one, the middle
	// of three the neutral one.
	private static void show(final Activity activity, final String title, final String message, final String[] labels, final Runnable[] actions)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (activity.isFinishing())
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
				builder.setPositiveButton(labels[0], click(actions[0]));
				if (labels.length == 3)
					builder.setNeutralButton(labels[1], click(actions[1]));
				if (labels.length > 1)
					builder.setNegativeButton(labels[labels.length - 1], click(actions[labels.length - 1]));
				builder.show();
			}
		});
	}

	private static DialogInterface.OnClickListener click(final Runnable action)
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				action.run();
			}
		};
	}
}
