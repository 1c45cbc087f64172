/*
 * Marker item used by both itemized overlays; it keeps a separate GeoPoint reference, which
 * setGeoPoint replaces without touching OverlayItem's own point.
 */
package com.rensatec.compass.overlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class NXTOverlayItem extends OverlayItem {
    private GeoPoint point = null;

	public NXTOverlayItem(GeoPoint point, String title, String subtitle) {
		super(point, title, subtitle);
		this.point = point;
	}
	
	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}
	
	public GeoPoint getGeoPoint() {
		return point;
	}	
}
