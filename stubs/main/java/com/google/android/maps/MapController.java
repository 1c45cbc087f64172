/*
 * Plain stand-in for com.google.android.maps.MapController of the Google Maps add-on for Android,
 * which no registry serves. Written from the app's calls; only the members it uses.
 */
package com.google.android.maps;

/**
 * Moves and zooms its MapView.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on point; this stand-in moves there at once, with no animation.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/**
	 * Returns the zoom level set, kept within the map's range.
	 */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	/**
	 * Zooms in as far as the spans, in microdegrees, still fit in the view around its centre.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(latSpanE6, lonSpanE6);
	}
}
