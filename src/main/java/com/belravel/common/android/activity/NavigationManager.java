package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The app's stack of open screens, bottom first: the root (the entry screen), then the second
 * screen (the one picked from the side menu), then whatever was opened from there.
 */
public class NavigationManager
{
	private static final ArrayList<Activity> stack = new ArrayList<Activity>();

	static void push(Activity activity)
	{
		stack.add(activity);
	}

	static void remove(Activity activity)
	{
		stack.remove(activity);
	}

	/** Moves the activity to the bottom of the stack. */
	public static void setRootActivity(Activity activity)
	{
		stack.remove(activity);
		stack.add(0, activity);
	}

	/** Opens next in place of current. */
	public static void replaceTopActivity(Activity current, Intent next)
	{
		current.startActivity(next);
		current.finish();
	}

	/** Closes the top screen. */
	public static void popActivity()
	{
		popTo(stack.size() - 1);
	}

	/** Closes every screen above the root, then opens the intent from the activity as the second screen. */
	public static void setSecondIntent(Activity activity, Intent intent)
	{
		popToRoot();
		activity.startActivity(intent);
	}

	/** Closes every screen above the second one. */
	public static void popToSecondActivity()
	{
		popTo(2);
	}

	/** Closes every screen above the root. */
	public static void popToRoot()
	{
		popTo(1);
	}

	private static void popTo(int size)
	{
		while (stack.size() > size)
			stack.remove(stack.size() - 1).finish();
	}
}
