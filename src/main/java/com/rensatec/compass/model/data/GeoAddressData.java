/*
 * Holds a latitude and a longitude as doubles, where NaN marks a missing coordinate.
 */
package com.rensatec.compass.model.data;

/**
 * The coordinates of one geocoded address. A missing coordinate is NaN.
 */
public class GeoAddressData {
	private double latitude;
	private double longitude;

	public GeoAddressData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Sets both coordinates back to NaN, the value for a missing coordinate.
	 */
	public void clearData() {
		// Every comparison with NaN is false, so callers must test these values with Double.isNaN
		// rather than ==.
		this.latitude = Double.NaN;
		this.longitude = Double.NaN;
	}
}
