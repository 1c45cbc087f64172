package com.rensatec.compass.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.tools.Tools;

/**
 * This class is used to get the current locations of the device.
 */
public class LocationMonitor implements LocationListener {
    /** Defines the application object for accessing a common context */
	private CompassApplication application;
	/** Defines the location manager which has access to the devices locators */
    private LocationManager locationManager;
    public static boolean GPS_AVAILABLE = false;
    /** Defines the location monitor listener that represents the object to send notifications */
    private LocationMonitorListener listener;
	/** Defines the tag of this class */
    private static final String TAG = "LocationMonitor";
    
	/**
	 * Defines the coordinates with quality.
	 */
    public static class QualifiedCoordinates {
        /**
         * Set only by the constructor and never changed afterwards. Accuracy keeps the value of
         * Location.getAccuracy, a radius in meters.
         */
        private double latitude;
        private double longitude;
        private float accuracy;

        public QualifiedCoordinates(double latitude, double longitude, float accuracy) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getAccuracy() {
            return accuracy;
        }
    }

    /**
	 * Defines the definition of the interface of location monitor listener.
	 */
    public interface LocationMonitorListener {
        /**
         * The status array is always null when this class calls it. A receiver must not index into
         * it.
         */
        void locationUpdated(QualifiedCoordinates coordinates, String provider, String[] status);
    }

	/**
	 * Creates a new instance of LocationMonitor.
	 * @param application Defines the application object.
	 * @param listener Defines the location monitor listener.
	 */
    public LocationMonitor(CompassApplication application, LocationMonitorListener listener) {
    	// Construction only stores references. Nothing is registered with the system until start
    	// is called.
    	Tools.logLine(TAG, "LocationMonitor created");
        this.listener = listener;
        this.application = application;
    }

	/**
	 * Starts the monitor for get the current locations of the device.
	 * @return True if at least one locator is available
	 */
    public boolean start() {
    	Tools.logLine(TAG, "LocationMonitor started");
    	
		// A running monitor is stopped first, so every start builds a fresh registration and the
		// null check below sees a null manager.
		if(locationManager != null)
			stop();
		
		try {
			Tools.logLine(TAG, "LocationMonitor: Starting monitor");
			
			// Shares the lock with stop and onLocationChanged, so registration, removal and
			// delivery of updates never interleave.
			synchronized(this) {
				if(locationManager == null) {
					LocationManager tempLocationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
					
					if(tempLocationManager != null) {
						int availableLocators = 0;
						
						if(tempLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							// A minimum time of 0 and a minimum distance of 0 ask for every update
							// the provider produces.
							tempLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
							availableLocators++;
						}
						
						if(tempLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							tempLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
							availableLocators++;
						}
						
						// The count ranges from 0 to 2. One enabled provider is enough to succeed,
						// and the manager is kept only in that case, so stop has something to
						// remove.
						if(availableLocators > 0) {
							locationManager = tempLocationManager;
							Tools.logLine(TAG, "Available locators: " + availableLocators);
							return true;
						} else {
							Tools.logLine(TAG, "start: problem 1");
							return false;
						}
					} else {
						Tools.logLine(TAG, "start: problem 2");
						return false;
					}
				} else {
					Tools.logLine(TAG, "start: problem 2");
					return false;
				}
			}
		} catch(Throwable t) {
			// Any failure ends here and start returns false. One example is the SecurityException
			// Android raises when location permission is missing.
			Tools.logThrowable(TAG, t);
			Tools.logLine(TAG, "start: problem 2");
			return false;
		}
	}

	/**
	 * Stops the monitor for get the current locations of the device.
	 */
    public void stop() {
    	try {
    		Tools.logLine(TAG, "LocationMonitor: Stopping monitor");
    		
    		synchronized(this) {
    			if(locationManager != null) {
    				// A single removeUpdates call drops this listener from both the GPS and the
    				// network registration.
    				locationManager.removeUpdates(this);
    				locationManager = null;
    			}
			}
		} catch(Throwable t) {
			Tools.logThrowable(TAG, t);
		}
    }
    
    /**
	 * Called when the location has changed.
	 * 
	 * @param location Is the new location that was determined
	 */
    @Override
    public synchronized void onLocationChanged(Location location) {
		// A null location is logged and otherwise ignored.
		Tools.logLine(TAG, "LocationMonitor: location updated");
    	
        if (location != null) {
    		Tools.logLine(TAG, "LocationMonitor: location not null");
    		
            QualifiedCoordinates coordinates = new QualifiedCoordinates(location.getLatitude(), location.getLongitude(), location.getAccuracy());
            String provider = location.getProvider();
            String[] status = null;
             
            // Coordinates cannot be null at this point. With a null listener the update is simply
            // dropped.
            if(listener != null && coordinates != null) {
        		Tools.logLine(TAG, "LocationMonitor: listener not null");
        		listener.locationUpdated(coordinates, provider, status);
        	}
        }
    }

    /**
	 * Called when the provider is disabled by the user.
	 * @param provider Is the name of the location provider associated with this update.
	 */
    @Override
    public void onProviderDisabled(String provider) { }

    /**
   	 * Called when the provider is enabled by the user.
   	 * @param provider Is the name of the location provider associated with this update.
   	 */
    @Override
    public void onProviderEnabled(String provider) { }

    /**
	 * Called when the provider status changes.
	 * 
	 * @param provider Is the name of the location provider associated with this update.
	 * @param status Status of the provider.
	 * @param extras An optional Bundle which will contain provider specific status variables.
	 */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }
}
