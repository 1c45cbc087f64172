package com.talratia.deviceinfo;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public final class LocationProbe {

	private volatile Location lastLocation = null;
	private volatile LocationCallback listener = null;
	/**
	 * Monitor that hands the first location from the callback thread to waitForLocation.
	 */
	private volatile Object lock = new Object();
	private volatile LocationManager locationManager = null;
	
	private LocationProbe(Context context) {
		synchronized(this) {
			this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			this.listener = new LocationCallback();
		}
	}
	
	/**
	 * Initializes the LocationProbe
	 * @param context Where from to get the Location Services.
	 * @return LocationProbe instance.
	 */
	private static LocationProbe create(Context context) {
		return new LocationProbe(context);
	}
	
	private boolean startLocationUpdate() {
		synchronized(this) {
			// Runs on its own thread because the request needs a Looper to deliver callbacks; this
			// returns before any location arrives.
			new Thread(new LocationRequester(this.locationManager)).start();
		}
		return true;
	}
	
	private Location waitForLocation(int timeout) {
		Location locationReceived;
		synchronized(this) {
			synchronized (lock) {
				// A location that arrived earlier is used directly, so a notify sent before this
				// point is not missed.
				if (lastLocation == null) {
					try {
						// Timeout is in milliseconds and 0 means no limit; if nothing arrives in
						// time, null is returned.
						lock.wait(timeout);
					} catch (Exception e) {
						AppLogger.error("Wait: " + e.getMessage());
					}
				}
			}
			locationReceived = lastLocation;
		}
		return locationReceived;
	}

	private final class LocationCallback implements LocationListener {
		@Override
		public final void onLocationChanged(Location location) {
			synchronized(lock) {
				lastLocation = location;
				// lastLocation is set under the same lock the waiter holds, so it sees the value
				// once woken.
				lock.notify();
			}
			
			try {
				// Unregisters so no further callbacks arrive; an IllegalArgumentException here is
				// only logged.
				locationManager.removeUpdates(this);    				
			} catch (IllegalArgumentException e) {
				AppLogger.error("remove updates: " + e.getMessage());
			}
			Looper.myLooper().quit();
		}

		@Override
		public final void onProviderDisabled(String provider) {}

		@Override
		public final void onProviderEnabled(String provider) {}

		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {}
	}

	private final class LocationRequester implements Runnable {
		private LocationManager locationManager = null;
		
		LocationRequester(LocationManager locationManager) {
			this.locationManager = locationManager;
		}
		
		@Override
		public final void run() {
			// Binds a looper to this new thread; Looper.loop below blocks until the callback quits
			// it.
			Looper.prepare();			
		         
			try {
				final Criteria locationCriteria = new Criteria();
				// Coarse accuracy lets a network-based provider answer.
				locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
				this.locationManager.requestSingleUpdate(locationCriteria, listener, Looper.myLooper());
		      } catch (IllegalArgumentException e) {
		    	  AppLogger.error("requestSingleUpdate: " + e.getMessage());
		    	  return;
		      } catch (SecurityException e) {
		    	  AppLogger.error("requestSingleUpdate: " + e.getMessage());
		    	  return;
		      }
			Looper.loop();
		}
	}
}
