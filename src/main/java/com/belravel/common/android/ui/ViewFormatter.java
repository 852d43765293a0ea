package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills text and image views found by id, in an activity or under a parent view, and returns the
 * view it filled so callers can chain further calls on it.
 */
public class ViewFormatter {

	public TextView formatTextView(Activity activity, int id, String text) {
		return formatTextView((TextView) activity.findViewById(id), text);
	}

	public TextView formatTextView(View parent, int id, String text) {
		return formatTextView((TextView) parent.findViewById(id), text);
	}

	public TextView formatTextView(TextView view, String text) {
		view.setText(text);
		return view;
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap bitmap) {
		return formatImageView((ImageView) activity.findViewById(id), bitmap);
	}

	/**
	 * With hideWhenNull set, a null bitmap hides the view and a bitmap shows it again.
	 */
	public ImageView formatImageView(Activity activity, int id, Bitmap bitmap, boolean hideWhenNull) {
		return formatImageView((ImageView) activity.findViewById(id), bitmap, hideWhenNull);
	}

	public ImageView formatImageView(View parent, int id, int drawable) {
		ImageView view = (ImageView) parent.findViewById(id);
		view.setImageResource(drawable);
		return view;
	}

	public ImageView formatImageView(View parent, int id, Bitmap bitmap) {
		return formatImageView((ImageView) parent.findViewById(id), bitmap);
	}

	public ImageView formatImageView(View parent, int id, Bitmap bitmap, boolean hideWhenNull) {
		return formatImageView((ImageView) parent.findViewById(id), bitmap, hideWhenNull);
	}

	public ImageView formatImageView(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		return view;
	}

	private ImageView formatImageView(ImageView view, Bitmap bitmap, boolean hideWhenNull) {
		if (hideWhenNull) {
			view.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
		}
		return formatImageView(view, bitmap);
	}

	public void setViewVisibility(Activity activity, int id, int visibility) {
		activity.findViewById(id).setVisibility(visibility);
	}

	public void setViewVisibility(View parent, int id, int visibility) {
		parent.findViewById(id).setVisibility(visibility);
	}

	public void setViewVisibility(View view, int visibility) {
		view.setVisibility(visibility);
	}
}
