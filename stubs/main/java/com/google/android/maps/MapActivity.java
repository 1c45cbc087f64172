/*
 * Plain stand-in for com.google.android.maps.MapActivity of the Google Maps add-on for Android,
 * which no registry serves. Written from the app's calls; only the members it uses.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity that holds a MapView; here a plain Activity.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Whether the activity is showing route information.
	 */
	protected abstract boolean isRouteDisplayed();
}
