/*
 * Plain stand-in for com.google.android.maps.MapView of the Google Maps add-on for Android, which
 * no registry serves. Written from the app's calls; only the members it uses. It shows no map
 * tiles: a plain background with the overlays drawn on it.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that keeps a centre and a zoom level, draws its overlays in list order and offers a tap
 * to them from the last to the first until one claims it. With the built-in zoom controls on, a
 * "+" and a "-" button at the bottom right zoom in and out.
 */
public class MapView extends View {
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final int MAP_COLOR = Color.rgb(233, 229, 220);
	private static final int SATELLITE_COLOR = Color.rgb(62, 84, 60);

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean satellite;
	private boolean builtInZoomControls;
	/**
	 * A zoomToSpan asked for before the view had a size, applied once it has one.
	 */
	private int[] pendingSpan;
	private float downX;
	private float downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * The overlays, drawn in list order; callers add and remove them here.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setSatellite(boolean satellite) {
		this.satellite = satellite;
		invalidate();
	}

	public void setBuiltInZoomControls(boolean builtInZoomControls) {
		this.builtInZoomControls = builtInZoomControls;
		invalidate();
	}

	GeoPoint getCenter() {
		return center;
	}

	int getZoom() {
		return zoom;
	}

	void setCenter(GeoPoint center) {
		this.center = center;
		invalidate();
	}

	int setZoom(int zoom) {
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		invalidate();
		return this.zoom;
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingSpan = new int[] { latSpanE6, lonSpanE6 };
			return;
		}
		pendingSpan = null;
		double width = Projection.worldX(Math.abs(lonSpanE6)) - Projection.worldX(0);
		double height = Projection.worldY(center.getLatitudeE6() - Math.abs(latSpanE6) / 2)
				- Projection.worldY(center.getLatitudeE6() + Math.abs(latSpanE6) / 2);
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM && (width * Projection.worldSize(level) > getWidth()
				|| height * Projection.worldSize(level) > getHeight())) {
			level--;
		}
		setZoom(level);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingSpan != null) {
			zoomToSpan(pendingSpan[0], pendingSpan[1]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(satellite ? SATELLITE_COLOR : MAP_COLOR);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		// With built-in zoom controls on, this stub always draws two plain buttons, where the
		// Google Maps MapView shows zoom buttons that appear on touch and then fade.
		if (builtInZoomControls) {
			drawZoomButton(canvas, zoomButton(0), "+");
			drawZoomButton(canvas, zoomButton(1), "-");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A drag does not pan the map in this stub, unlike the Google Maps MapView, which scrolls
		// it; only a touch that lifts within the touch slop of where it went down counts, as a
		// tap.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				tap((int) event.getX(), (int) event.getY());
				performClick();
			}
		}
		return true;
	}

	/**
	 * A tap on a zoom button zooms; otherwise the overlays are offered the point under it.
	 */
	private void tap(int x, int y) {
		if (builtInZoomControls && zoomButton(0).contains(x, y)) {
			setZoom(zoom + 1);
		} else if (builtInZoomControls && zoomButton(1).contains(x, y)) {
			setZoom(zoom - 1);
		} else {
			GeoPoint point = projection.fromPixels(x, y);
			List<Overlay> current = new ArrayList<Overlay>(overlays);
			for (int i = current.size() - 1; i >= 0; i--) {
				if (current.get(i).onTap(point, this)) {
					break;
				}
			}
			invalidate();
		}
	}

	/**
	 * The bounds of zoom button 0 ("+") or 1 ("-"), side by side at the bottom right.
	 */
	private Rect zoomButton(int index) {
		int side = (int) (40 * getResources().getDisplayMetrics().density);
		int right = getWidth() - side * (1 - index) - side / 4;
		int bottom = getHeight() - side / 4;
		return new Rect(right - side, bottom - side, right, bottom);
	}

	private void drawZoomButton(Canvas canvas, Rect bounds, String label) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(bounds, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(bounds, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(bounds.height() * 0.6f);
		canvas.drawText(label, bounds.exactCenterX(), bounds.exactCenterY() + bounds.height() * 0.2f, paint);
	}
}
