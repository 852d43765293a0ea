package com.belravel.venues.mobile.locator.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belravel.venues.mobile.locator.LocatorActivity;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Location;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobile.locator.data.Venue;
import com.belravel.venues.mobile.locator.map.data.TilingMapData;
import com.belravel.venues.mobile.locator.map.gl.icon.IconGroup;

import java.util.ArrayList;

/**
 * The locator map: the current level's tiles, drawn as placeholder squares, the icons of the
 * amenities on that level and the user's seat. Dragging pans the map, tapping an icon reports
 * its place, and tapping the level bar at the top shows the next level.
 */
public class LocatorMapView extends View {

	private static final int TILE_LIGHT = 0xFFD8D8D8, TILE_DARK = 0xFFC0C0C0, ICON = 0xFF1E5AA8, SEAT = 0xFFD02020,
			BAR = 0xCC000000;
	/** Icon radius, level bar height and the drag distance that starts a pan, in dp. */
	private static final float RADIUS = 12, BAR_HEIGHT = 32, SLOP = 8;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<Amenity> amenities = new ArrayList<Amenity>();
	private IconGroup.TilingMenuButtonTappedListener listener;
	private TilingMapData tiling;
	private LocatorActivity parent;
	/** Null until the venue has loaded. */
	private ArrayList<Venue.Level> levels;
	private int level;
	private SeatingLocation seat;
	/** Screen position of the map's top left corner, negated. */
	private float offsetX, offsetY;
	/** A map point, in pixels, to bring to the middle once the view has its size. */
	private float[] pendingCenter;
	private float lastX, lastY;
	private boolean panning;

	public LocatorMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Nothing to pause: this view only draws when it is invalidated. */
	public void pauseSurfaceView() {
	}

	public void setAmenities(ArrayList<Amenity> amenities) {
		this.amenities = amenities;
		invalidate();
	}

	public void setTilingMenuButtonListener(IconGroup.TilingMenuButtonTappedListener listener) {
		this.listener = listener;
	}

	public void setTilingData(TilingMapData tiling) {
		this.tiling = tiling;
	}

	public void setParentActivity(LocatorActivity parent) {
		this.parent = parent;
	}

	public void setLevelData(ArrayList<Venue.Level> levels) {
		this.levels = levels;
		level = 0;
		invalidate();
	}

	public void setSeatingLocation(SeatingLocation seat) {
		this.seat = seat;
		centerOn(seat.level, seat.x, seat.y);
	}

	public void snapTo(Amenity amenity, Location location) {
		centerOn(location.level, location.x, location.y);
	}

	private void centerOn(String levelId, float x, float y) {
		for (int i = 0; i < levels.size(); i++)
			if (levels.get(i).id.equals(levelId))
				level = i;
		// The map may still be hidden, without a size, so the offset is set when it is drawn.
		pendingCenter = new float[] { x * tiling.scale, y * tiling.scale };
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (levels == null)
			return;
		if (pendingCenter != null) {
			offsetX = pendingCenter[0] - getWidth() / 2f;
			offsetY = pendingCenter[1] - getHeight() / 2f;
			pendingCenter = null;
		}
		Venue.Level current = levels.get(level);
		float tile = tiling.tileSize * tiling.scale;
		int[] grid = tiling.gridForLevel(current.id);
		for (int row = 0; row < grid[0]; row++)
			for (int column = 0; column < grid[1]; column++) {
				paint.setColor((row + column) % 2 == 0 ? TILE_LIGHT : TILE_DARK);
				canvas.drawRect(column * tile - offsetX, row * tile - offsetY, (column + 1) * tile - offsetX,
						(row + 1) * tile - offsetY, paint);
			}
		paint.setTextSize(RADIUS * tiling.scale);
		for (Amenity amenity : amenities)
			for (Location location : amenity)
				if (location.level.equals(current.id))
					drawIcon(canvas, location.x, location.y, ICON, amenity.name.substring(0, 1));
		if (seat != null && seat.level.equals(current.id))
			drawIcon(canvas, seat.x, seat.y, SEAT, seat.name);

		float bar = BAR_HEIGHT * tiling.scale;
		paint.setColor(BAR);
		canvas.drawRect(0, 0, getWidth(), bar, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(current.name, getWidth() / 2f, bar * 0.7f, paint);
	}

	private void drawIcon(Canvas canvas, float x, float y, int color, String label) {
		float cx = x * tiling.scale - offsetX, cy = y * tiling.scale - offsetY;
		paint.setColor(color);
		canvas.drawCircle(cx, cy, RADIUS * tiling.scale, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(label, cx, cy + RADIUS * tiling.scale / 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (levels == null)
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				panning = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				// Small moves keep the touch a tap, and the pan later starts from the down point.
				if (!panning && Math.hypot(dx, dy) < SLOP * tiling.scale)
					return true;
				panning = true;
				offsetX -= dx;
				offsetY -= dy;
				parent.onPan(dx, dy);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (!panning)
					tap(x, y);
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private void tap(float x, float y) {
		parent.onTap(x, y);
		if (y < BAR_HEIGHT * tiling.scale) {
			level = (level + 1) % levels.size();
			invalidate();
			return;
		}
		String id = levels.get(level).id;
		for (Amenity amenity : amenities)
			for (Location location : amenity)
				if (location.level.equals(id) && Math.hypot(location.x * tiling.scale - offsetX - x,
						location.y * tiling.scale - offsetY - y) < 2 * RADIUS * tiling.scale) {
					listener.onTilingMenuButtonTapped(location);
					return;
				}
	}
}
