/*
 * Plain stand-in for com.google.android.maps.Overlay of the Google Maps add-on for Android, which
 * no registry serves. Written from the app's calls; only the members it uses.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView. The map draws its overlays in list order and offers a tap to
 * them from the last to the first, until one claims it.
 */
public abstract class Overlay {

	/**
	 * Draws nothing here.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Claims no tap here.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
