/*
 * Plain stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps add-on for Android,
 * which no registry serves. Written from the app's calls; only the members it uses.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of items that a subclass supplies through size and createItem. populate reads them;
 * each is drawn as its marker (or the default marker), with the marker's bounds relative to the
 * item's point, and a tap inside a marker goes to onTap(index) for the topmost such item.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items again from createItem, for indexes 0 to size() - 1.
	 */
	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
	}

	protected void setLastFocusedIndex(int lastFocusedIndex) {
		this.lastFocusedIndex = lastFocusedIndex;
	}

	/**
	 * Called with the index of a tapped item; claims nothing here.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The shadow argument is ignored here: each marker is drawn plainly on both passes, whereas
	 * the add-on's ItemizedOverlay draws a skewed, darkened shadow of the marker when shadow is
	 * true.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point point = new Point();
		for (Item item : items) {
			Drawable marker = markerOf(item);
			if (marker == null || item.getPoint() == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		Point point = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			Drawable marker = markerOf(item);
			if (marker == null || item.getPoint() == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), point);
			Rect bounds = marker.getBounds();
			if (bounds.contains(tap.x - point.x, tap.y - point.y)) {
				lastFocusedIndex = i;
				return onTap(i);
			}
		}
		return false;
	}

	private Drawable markerOf(Item item) {
		if (item == null) {
			return null;
		}
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}
}
