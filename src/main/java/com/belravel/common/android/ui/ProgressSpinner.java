/*
 * Draws an open ring whose size follows the view's bounds, and spins it with a view animation.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * A busy indicator: a plain open ring that turns with the spin animation while it runs.
 */
public class ProgressSpinner extends View {

	public static int RESOURCE_ID_ANIMATION;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();

	public ProgressSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
	}

	public void startAnimation() {
		// RESOURCE_ID_ANIMATION must be set before this is called.
		startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION));
	}

	public void stopAnimation() {
		clearAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 64 x 64 view the stroke is 64 / 8 = 8 px.
		float stroke = Math.min(getWidth(), getHeight()) / 8f;
		paint.setStrokeWidth(stroke);
		// Insetting by one stroke keeps the centred stroke inside the view: 8 to 56, drawn from 4
		// to 60.
		ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		// 270 degrees from three o'clock, leaving a quarter gap so the turning can be seen.
		canvas.drawArc(ring, 0, 270, false, paint);
	}
}
