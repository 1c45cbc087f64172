/*
 * Plain stand-in for com.polites.android.GestureImageView, an outside image-view library that no
 * registry serves. Written from the app's calls; only the members it uses.
 */
package com.polites.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user zooms with a pinch, between its own size and four times it.
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public GestureImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a pinch is handled in this stub; the library's view also pans the zoomed image by
		// dragging and flinging.
		scaleDetector.onTouchEvent(event);
		return true;
	}
}
