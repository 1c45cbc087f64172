/*
 * Adds a byte array to the parseable model. HttpInvoker.parse fills it with the response bytes
 * unless analysisFromCache is set. Callers can later read the bytes to store and parse again.
 */
package com.cybenor.googlemaps.model;

/**
 * A model whose downloaded bytes are kept, so that they can be stored in a cache and parsed again
 * later.
 */
public class GoogleMapsParseableCacheableObject extends GoogleMapsParseableObject {
	
	/**
	 * Set when the object is parsed from cached bytes, which are then not kept again.
	 */
	private boolean analysisFromCache;
	/**
	 * The array is kept as given, not copied.
	 */
	private byte[] data;
	
	public boolean isAnalysisFromCache() {
		return this.analysisFromCache;
	}
	
	/**
	 * Must be set before parsing cached bytes, because HttpInvoker.parse reads it to decide
	 * whether to keep them.
	 */
	public void setAnalysisFromCache(boolean analysisFromCache) {
		this.analysisFromCache = analysisFromCache;
	}
	
	/**
	 * The raw bytes of the downloaded response, or null when nothing was downloaded.
	 */
	public byte[] getData() {
		return this.data;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
}
