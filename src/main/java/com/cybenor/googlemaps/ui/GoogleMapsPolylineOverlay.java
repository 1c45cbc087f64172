package com.cybenor.googlemaps.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * A Polyline implementation for GoogleMaps.
 * 
 */
public class GoogleMapsPolylineOverlay extends Overlay {
	private GeoPoint[] routeCoordinates;
	private Paint paint;
	/**
	 * Reused by every toPixels call in drawPath so drawing allocates no Point per vertex.
	 */
	private Point point = new Point();

	public GoogleMapsPolylineOverlay(GeoPoint[] routeCoordinates) {
		this.paint = new Paint();
		this.routeCoordinates = routeCoordinates;
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.BLUE);
		// Alpha 127 of 255 makes the blue line about half transparent, so the map stays visible
		// beneath it.
		this.paint.setAlpha(127);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(5);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		this.drawPath(mapView, canvas);
	}

	public void drawPath(MapView mapView, Canvas canvas) {
		int x1 = -1, y1 = -1, x2 = -1, y2 = -1;

		// Consecutive points are joined, so n coordinates give n-1 segments; fewer than two draw
		// nothing.
		for (int i = 0; i < routeCoordinates.length; i++) {

			// The projection is read on every draw because pixel positions change as the map pans
			// or zooms.
			mapView.getProjection().toPixels(routeCoordinates[i], point);
			x2 = point.x;
			y2 = point.y;
			if (i > 0)
				canvas.drawLine(x1, y1, x2, y2, paint);
			x1 = x2;
			y1 = y2;
		}

	}
}
