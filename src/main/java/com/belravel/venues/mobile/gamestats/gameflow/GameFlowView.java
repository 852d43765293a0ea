/*
 * Draws the game flow graph: background stripes per section, horizontal scale lines with labels in
 * a 40-pixel column on the right, section labels along the top, and one line each for the home and
 * away teams. Data values are fractions; x is scaled by the plottable width and heights by the
 * view height, measured up from the bottom. The two paths are rebuilt in pixels whenever data or
 * size changes, and onDraw only replays them. A resize also hands the new plottable width to the
 * attached CursorView.
 */
package com.belravel.venues.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.common.android.util.FontService;
import com.belravel.venues.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.venues.mobile.gamestats.gameflow.data.Point;
import com.belravel.venues.mobile.gamestats.gameflow.data.ScaleLine;
import com.belravel.venues.mobile.gamestats.gameflow.data.Section;

/**
 * Draws the lines and labels on the Game Flow graph
 */
public class GameFlowView extends View {

	public static final int labelWidth = 40;
	private static final int colorScales = 0xffbfbfbf;
	private static final int colorStripe = 0xffd9d9d9;
	/**
	 * View width minus labelWidth, the span data x values are scaled across.
	 */
	private int graphWidth;

	private boolean still_loading;

	public GameFlowData data;

	private Path pathHome;
	private Path pathAway;

	private int colorClient;
	private int colorOther;

	private int mWidth;
	private int mHeight;

	private CursorView cursorView;

	public GameFlowView(Context context) {
		this(context, null);
	}
	
	public GameFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context){
		pathHome = new Path();
		pathAway = new Path();
		populate();
	}

	private void populate(){
		if (data == null){
			still_loading = true;
			invalidate();
		}
		else{
			still_loading = false;
			traversePaths();
			invalidate();
		}
	}

	private void traversePaths(){
		// rebuild from scratch so earlier sizes or data leave no stale lines
		pathHome.reset();
		pathAway.reset();
		// Both lines start at the bottom-left corner.
		pathHome.moveTo(0, mHeight);
		pathAway.moveTo(0, mHeight);
		if (data.size() > 0){
			float x, yh, ya;
			for (Point p : data){
				x = (float)(graphWidth*p.x);
				// Height fraction becomes a y from the top, floored at 0 so values above 1 stay on
				// the top edge; with mHeight 300 and h 0.25, y is 225.
				yh = (float)Math.max(0.0, mHeight * (1 - p.h));
				ya = (float)Math.max(0.0, mHeight * (1 - p.a));
				pathHome.lineTo(x, yh);
				// moveTo after each lineTo starts a new contour at every point, so segments are
				// stroked separately.
				pathHome.moveTo(x, yh);
				pathAway.lineTo(x, ya);
				pathAway.moveTo(x, ya);
			}
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		mWidth = w;
		// With w 800, graphWidth is 760 and scale labels start at x 763.
		graphWidth = w - labelWidth;
		mHeight = h;
		// The paths are in pixels, so they are rebuilt for the new size.
		populate();
		if (cursorView != null) cursorView.setXBound(graphWidth);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (still_loading) return;

		for (int i = 0; i < data.sections.size(); i++){

			Section section = data.sections.get(i);
			ShapeDrawable d;
			d = new ShapeDrawable(new RectShape());
			// Even-indexed sections stay clear and odd ones are shaded.
			d.getPaint().setColor(i % 2 == 0 ? Color.TRANSPARENT : colorStripe);
			int x1 = (int)(section.start * graphWidth);
			int x2 =  (int)(section.end * graphWidth);
			d.setBounds(x1, 0, x2, mHeight);
			d.draw(canvas);
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		p.setColor(colorScales);
		
		float y;
		for (ScaleLine s : data.scaleLines){

			y = (float) (mHeight * (1 - s.y));
			canvas.drawLine(0, y, graphWidth, y, p);
		}

		p.setColor(Color.BLACK);
		p.setTextSize(24);
		p.setTypeface(FontService.primaryBold());
		p.setStyle(Paint.Style.FILL);
		
		float mid;
		for (Section s : data.sections){
			mid = (float)((s.start + (s.end - s.start)/2) * graphWidth);
			// Centred on the section's midpoint, with its baseline 30 pixels from the top.
			canvas.drawText(s.label, mid - (p.measureText(s.label)/2) , 30, p);
		}

		p.setColor(Color.BLACK);
		p.setTextSize(20);
		p.setTypeface(FontService.primaryBold());
		p.setStyle(Paint.Style.FILL);

		for (ScaleLine s : data.scaleLines){
			// Shifted down 6 pixels so the label sits near its line's vertical centre.
			y = (float) (mHeight * (1 - s.y)) + 6;
			canvas.drawText(s.label, graphWidth + 3, y, p);
		}
		

		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);

		p.setColor(data.client_is_home ? colorClient : colorOther);
		canvas.drawPath(pathHome, p);
		p.setColor(data.client_is_home ? colorOther : colorClient);
		canvas.drawPath(pathAway, p);
	}

	public void setData(GameFlowData data){
		this.data = data;
		populate();
	}

	public void setCursor(CursorView cursor){
		cursorView = cursor;
	}

	/**
	 * Does not redraw; the activity calls it before setData, whose populate triggers the redraw.
	 */
	public void setTeamColors(int client, int other){
		colorClient = client;
		colorOther = other;
	}

	public int getPlottableWidth(){
		return graphWidth;
	}
	
	public int getPlottableHeight(){
		return mHeight;
	}

}
