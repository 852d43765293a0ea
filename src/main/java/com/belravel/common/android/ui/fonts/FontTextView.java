package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView in the app's primary font, in the face (regular, bold, italic, bold italic) that
 * its textStyle names.
 */
public class FontTextView extends TextView {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(typeface(context, attrs, ATTRS, ATTR_TEXT_STYLE));
	}

	/**
	 * Picks the primary typeface for the textStyle found at index attr of the styleable attrs.
	 */
	static Typeface typeface(Context context, AttributeSet set, int[] attrs, int attr) {
		TypedArray a = context.obtainStyledAttributes(set, attrs);
		int style = a.getInt(attr, Typeface.NORMAL);
		a.recycle();
		switch (style) {
		case Typeface.BOLD:
			return FontService.primaryBold();
		case Typeface.ITALIC:
			return FontService.primaryItalic();
		case Typeface.BOLD_ITALIC:
			return FontService.primaryBoldItalic();
		default:
			return FontService.primaryRegular();
		}
	}
}
