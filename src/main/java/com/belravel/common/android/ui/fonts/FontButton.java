package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's primary font, chosen by textStyle as in FontTextView.
 */
public class FontButton extends Button {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontTextView.typeface(context, attrs, ATTRS, ATTR_TEXT_STYLE));
	}
}
