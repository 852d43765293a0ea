/*
 * Draws a white vertical cursor over the game flow graph at the selected point, with a play bubble
 * beside it holding the play description, game clock and running score. The graph's pixel width
 * arrives through setXBound and the point through setCurrentPoint, and nothing is drawn until both
 * are set. Point values are fractions: x is scaled by the width bound, and the home or away height
 * by the view height. Each onDraw records which side the bubble went on and where, and
 * withinPlayBubbleRegion hit-tests taps against that last frame.
 */
package com.belravel.venues.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.gameflow.data.Point;

/**
 * provide a cursor for the game flow graphics for {@link GameFlowActivity}
 */
public class CursorView extends View { 

	private static final int colorCursor = Color.WHITE;
	private static final int CARET_PADDING = 18;
	private static final int TEXT_PADDING = 10;

	private boolean still_loading;
	private int mWidth;
	private int mHeight;

	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CursorView(Context context) {
		this(context, null);
	}

	private Paint cursorPaint;
	private Paint textPaint;
	private Paint leftPaint;
	private Paint rightPaint;

	private PointF rightPlayUpperLeftCorner;
	private PointF leftPlayUpperLeftCorner;

	private boolean left;
	private float mX = -1;
	/**
	 * Pixel width of the plottable graph; -1 until set, which keeps the view in the loading state.
	 */
	private float xBound = -1;
	private Point mPoint;

	private Bitmap play_left;
	private Bitmap play_right;

	private void init(Context context){

		cursorPaint = new Paint();
		cursorPaint.setAntiAlias(true);
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setStrokeWidth(3);
		cursorPaint.setColor(colorCursor);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(FontService.primaryBold());
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(18);
		
		leftPaint = new Paint();
		leftPaint.setAntiAlias(true);
		leftPaint.setStyle(Paint.Style.FILL);
		leftPaint.setStrokeWidth(1);

		rightPaint = new Paint();
		rightPaint.setAntiAlias(true);
		rightPaint.setStyle(Paint.Style.FILL);
		rightPaint.setStrokeWidth(1);

		play_left = BitmapFactory.decodeResource(getResources(), R.drawable.game_flow_play_r);
		play_right = BitmapFactory.decodeResource(getResources(), R.drawable.game_flow_play_l);

		rightPlayUpperLeftCorner = new PointF();
		leftPlayUpperLeftCorner = new PointF();

		populate();
	}

	/**
	 * Recomputes still_loading from both inputs and always requests a redraw, so each setter ends
	 * here.
	 */
	private void populate(){
		if (mPoint == null){
			still_loading = true;
			invalidate();
		}
		else if (xBound == -1){
			still_loading = true;
			invalidate();
		}
		else{
			still_loading = false;
			invalidate();
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		mWidth = w;
		mHeight = h;
	}

	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		// nothing to draw
		if (still_loading){
			return;
		}

		// draw the cursor
		mX = (float)(xBound * mPoint.x);
		// Clamped to xBound so a point with x above 1 keeps the line on the graph's right edge.
		canvas.drawLine(Math.min(mX,xBound), 0, Math.min(mX,xBound), mHeight, cursorPaint);

		// which side to position the play bubble on
		left = mX > (xBound / 2);

		// vertical position follows the home or away line
		double y;
		if (mPoint.is_home) y = mPoint.h;
		else y = mPoint.a;
		
		// With xBound 400 and point x 0.75, mX is 300, past the midpoint 200, so left is true and
		// the bubble sits left of the cursor.
		float image_height = left ? play_left.getHeight() : play_right.getHeight();


		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative in Paint.FontMetrics, so this sum is usually negative, and
		// subtracting it below moves a baseline down.
		float text_height =  fm.ascent + fm.descent;
		float leading = fm.leading;
		
		int width = left ? play_left.getWidth() : play_right.getWidth();
		width -= 20;
		
		float max_text_width = width - CARET_PADDING;
		float text_x;

		if (left) text_x = mX - play_left.getWidth() + TEXT_PADDING;
		else text_x = mX + TEXT_PADDING + CARET_PADDING;

		// The bubble's bottom edge sits at (1 - y) * mHeight, the height of the team's line; the
		// description baseline goes near the bubble's top and the clock and score near its bottom.
		float top_text_y = (float)((1 - y)*mHeight - image_height + TEXT_PADDING + 10);
		float bottom_text_y = (float)((1 - y)*mHeight - TEXT_PADDING - text_height - CARET_PADDING);
		String score = mPoint.away_team + ": " + mPoint.away_score + " | " + mPoint.home_team + ": " + mPoint.home_score;
		
		float score_x;
		// score_x is the right end of the score, which is drawn right-aligned by subtracting its
		// measured width.
		if (left) score_x = mX - CARET_PADDING - TEXT_PADDING;
		else {
			score_x = mX + play_right.getWidth() - TEXT_PADDING;
		}

		// Both bitmaps are drawn every frame; alpha 0 hides the unused side.
		leftPaint.setAlpha(left ? 225 : 0);
		rightPaint.setAlpha(left ? 0 : 225);
		String[] lines = wrapTwoLineText(mPoint.description, (int)max_text_width, textPaint);

		// Kept in fields so withinPlayBubbleRegion can test taps against this frame's bubble.
		leftPlayUpperLeftCorner.x = (mX - play_left.getWidth());
		leftPlayUpperLeftCorner.y = (float)((1 - y)*mHeight - play_left.getHeight());

		rightPlayUpperLeftCorner.x = mX;
		rightPlayUpperLeftCorner.y = (float)((1 - y)*mHeight - play_right.getHeight());

		canvas.drawBitmap(play_left, leftPlayUpperLeftCorner.x, leftPlayUpperLeftCorner.y, leftPaint);
		canvas.drawBitmap(play_right, rightPlayUpperLeftCorner.x, rightPlayUpperLeftCorner.y, rightPaint);

		canvas.drawText(lines[0], text_x, top_text_y, textPaint);
		if (lines[1].length() > 0){
			canvas.drawText(lines[1], text_x, top_text_y - text_height + 8, textPaint);
		}
		
		// The size is set back to 18 afterwards so the next frame measures and draws the
		// description at 18.
		textPaint.setTextSize(14);
		canvas.drawText(mPoint.time, text_x, bottom_text_y, textPaint);

		canvas.drawText(score, score_x - textPaint.measureText(score), bottom_text_y, textPaint);
		
		textPaint.setTextSize(18);
		
	}

	/**
	 * Word wrap long score descriptions to 2 lines
	 * 
	 * @param text the text to wrap
	 * @param max max width of a line
	 * @param paint the paint used to measure the text
	 * @return the two lines
	 */
	private String[] wrapTwoLineText(String text, int max,  Paint paint)
	{

		int sub_count = paint.breakText(text, true, max, null);

		// situation where the string fit on the first line
		String sub = text.substring(0, sub_count);
		if (sub.length() == text.length()){
			return new String[]{text, ""};
		}

		// Backs off to the last space so line one ends on a whole word: for "Smith makes a jump
		// shot" with 20 characters fitting, sub goes from "Smith makes a jump s" to "Smith makes a
		// jump " with sub_count 19.
		while (!sub.endsWith(" ")){
			if(sub_count > 0){
				sub_count--;
				sub = sub.substring(0, sub_count);
			}
			// catch situation where the word immediately exceeds the line length
			else{
				break;
			}
		}


		String line_1 = "";
		String line_2 = "";
		boolean ellipsize = false;

		// sub_count is 0 when no space fit on line one, and both lines are then returned empty.
		if (sub_count > 0){

			line_1 = text.substring(0, sub_count);
			// If the remainder also overflows, its last three fitting characters give way to
			// "...".
			String remainder = text.substring(sub_count);

			float[] line_2_width = new float[1];
			int line_2_count = paint.breakText(remainder, true, max, line_2_width);
			ellipsize = line_2_count < remainder.length();
			if (ellipsize) line_2_count -= 3;
			line_2 = remainder.substring(0, line_2_count);
			if (ellipsize) line_2 += "...";

		}

		return new String[]{line_1, line_2};
	}

	public boolean withinPlayBubbleRegion(float x, float y){
		int heightOffset;
		// y is shifted by the difference between BaseConfig.DISPLAY_HEIGHT and this view's height
		// before being compared with the stored corners, which are in view coordinates.
		heightOffset = BaseConfig.DISPLAY_HEIGHT - mHeight;
		y -= heightOffset;
		
		// Only the side chosen in the last onDraw is tested, with strict bounds, so a tap exactly
		// on the border counts as outside.
		return left ? ((x > leftPlayUpperLeftCorner.x) && x < (leftPlayUpperLeftCorner.x + play_left.getWidth()) && y > leftPlayUpperLeftCorner.y && y < (leftPlayUpperLeftCorner.y + play_left.getHeight())) :
			((x > rightPlayUpperLeftCorner.x) && x < (rightPlayUpperLeftCorner.x + play_right.getWidth()) && y > rightPlayUpperLeftCorner.y && y < (rightPlayUpperLeftCorner.y + play_right.getHeight()));
		 
	}

	public void setCurrentPoint(Point point){
		mPoint = point;
		populate();
	}

	public void setXBound(float x){
		xBound = x;
		populate();
	}
}
