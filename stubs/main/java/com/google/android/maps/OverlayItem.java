/*
 * Plain stand-in for com.google.android.maps.OverlayItem of the Google Maps add-on for Android,
 * which no registry serves. Written from the app's calls; only the members it uses.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * One marked point of an ItemizedOverlay: its point and, when set, its own marker.
 */
public class OverlayItem {
	private final GeoPoint point;
	private Drawable marker;

	/**
	 * Title and snippet are not shown by this stand-in.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/**
	 * The marker is drawn with its bounds taken relative to the item's point.
	 */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * Null when the item has none, and its overlay's default marker is used.
	 */
	public Drawable getMarker() {
		return marker;
	}
}
