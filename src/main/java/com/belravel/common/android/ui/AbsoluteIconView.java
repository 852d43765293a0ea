package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws icons at positions given as fractions (0 to 1) of the view's width and height, each
 * centred on its point. Only icons whose visible flag is set are drawn; changing the flag needs a
 * redraw by the caller.
 */
public class AbsoluteIconView extends View {

	/**
	 * One placed icon.
	 */
	public static class Icon {
		public boolean visible = true;
		private final Drawable drawable;
		private final float x;
		private final float y;

		private Icon(Drawable drawable, float x, float y) {
			this.drawable = drawable;
			this.x = x;
			this.y = y;
		}
	}

	private final ArrayList<Icon> icons = new ArrayList<Icon>();

	public AbsoluteIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clearIcons() {
		icons.clear();
		invalidate();
	}

	public Icon addIcon(int drawable, float x, float y) {
		Icon icon = new Icon(getResources().getDrawable(drawable, null), x, y);
		icons.add(icon);
		invalidate();
		return icon;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Icon icon : icons) {
			if (icon.visible) {
				int w = icon.drawable.getIntrinsicWidth();
				int h = icon.drawable.getIntrinsicHeight();
				int left = Math.round(icon.x * getWidth()) - w / 2;
				int top = Math.round(icon.y * getHeight()) - h / 2;
				icon.drawable.setBounds(left, top, left + w, top + h);
				icon.drawable.draw(canvas);
			}
		}
	}
}
