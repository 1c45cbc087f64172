/*
 * Plain stand-in for com.google.android.maps.Projection of the Google Maps add-on for Android,
 * which no registry serves. Written from the app's calls; only the members it uses.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns points into pixels of its MapView and back, by a spherical Mercator projection of a world
 * 256 * 2^zoom pixels wide, with the map's centre in the middle of the view.
 */
public class Projection {
	private static final double MAX_LATITUDE = 85.05112878;
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The pixel of the view at which in lies; written into out, or a new Point when out is null.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double worldSize = worldSize(mapView.getZoom());
		GeoPoint center = mapView.getCenter();
		double x = (worldX(in.getLongitudeE6()) - worldX(center.getLongitudeE6())) * worldSize;
		double y = (worldY(in.getLatitudeE6()) - worldY(center.getLatitudeE6())) * worldSize;
		out.set((int) Math.round(x + mapView.getWidth() / 2.0), (int) Math.round(y + mapView.getHeight() / 2.0));
		return out;
	}

	/**
	 * The point shown at pixel (x, y) of the view.
	 */
	public GeoPoint fromPixels(int x, int y) {
		double worldSize = worldSize(mapView.getZoom());
		GeoPoint center = mapView.getCenter();
		double worldX = worldX(center.getLongitudeE6()) + (x - mapView.getWidth() / 2.0) / worldSize;
		double worldY = worldY(center.getLatitudeE6()) + (y - mapView.getHeight() / 2.0) / worldSize;
		double longitude = (worldX - 0.5) * 360.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh((0.5 - worldY) * 2 * Math.PI)));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	static double worldSize(int zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	/**
	 * Longitude as a fraction of the world's width, 0 at -180 degrees.
	 */
	static double worldX(int longitudeE6) {
		return longitudeE6 / 1E6 / 360.0 + 0.5;
	}

	/**
	 * Latitude as a fraction of the world's height, 0 at the top.
	 */
	static double worldY(int latitudeE6) {
		double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitudeE6 / 1E6));
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
