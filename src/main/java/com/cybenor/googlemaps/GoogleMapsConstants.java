/*
 * Holds compile-time constants: two trace flags, a server base URL, a default input charset name,
 * an OK status string, and names for received and failed outcomes of directions, reverse geocoding
 * and direct geocoding, plus a generic failure.
 */
package com.cybenor.googlemaps;

/**
 * Constants for the implementation of Google Maps services.
 * 
 */
public interface GoogleMapsConstants
{	
    /**
     * Static final primitives and strings are inlined into the classes that read them, so changing
     * a value means recompiling those classes.
     */
    public static final boolean TRACE_OPERATIONS = false;
    public static final boolean TRACE_ALLOWED = false;
    
    public static final String GOOGLE_MAPS_SERVER_URL = "http://maps.google.com";
    public static final String DEFAULT_INPUT_CHARSET = "utf-8";
    public static final String GOOGLE_MAPS_OPERATION_OK_STATUS = "OK";
    
    public static final String kGoogleMapsDirectionsResponseReceived = "kGoogleMapsDirectionsResponseReceived";
    public static final String kGoogleMapsDirectionsFailed = "kGoogleMapsDirectionsFailed";
	public static final String kGoogleMapsReverseGeocodingResponseReceived = "kGoogleMapsGeocodingResponseReceived";
	public static final String kGoogleMapsReverseGeocodingFailed = "kGoogleMapsReverseGeocodingFailed";
	public static final String kGoogleMapsDirectGeocodingResponseReceived = "kGoogleMapsDirectGeocodingResponseReceived";
	public static final String kGoogleMapsDirectGeocodingFailed = "kGoogleMapsDirectGeocodingFailed";
	
	public static final String kGoogleMapsGenericFailure = "kGoogleMapsGenericFailure";


}
