package com.rensatec.compass.model.csapi;

/**
 * Geographic features extracted from a service.
 */
public class GeographicFeatures
{
	// Values
	private boolean routing;
	private float distance;

	/** Constructor. */
	public GeographicFeatures()
	{
		// Initialize values
		routing = false;
		// The defaults mean no routing and zero distance, the same values the parser uses when
		// text is missing or unparsable.
		distance = 0;
	}

	/**
	 * Sets the values.
	 * @param isRoutingAvailable True if routing is available.
	 * @param distanceValue Distance value.
	 */
	public void set(boolean isRoutingAvailable, float distanceValue)
	{
		routing = isRoutingAvailable;
		distance = distanceValue;
	}

	/**
	 * Accesses the routing availability flag.
	 * @return True if routing is available.
	 */
	public boolean getRoutingAvailability()
	{
		return routing;
	}

	/**
	 * Accesses the distance value.
	 * @return Distance value.
	 */
	public float getDistance()
	{
		return distance;
	}
}
