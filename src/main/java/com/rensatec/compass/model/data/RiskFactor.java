package com.rensatec.compass.model.data;

/**
 * Class for holding information about user's risk factors.
 */
public class RiskFactor {
	/** The name associated with this risk factor. */
	private String name;
	/** Risk value for this risk factor. */
	private int value;
	/** additional data for this risk factor. */
	private String additionalData;
	
	/**
	 * Constructor.
	 * 
	 * @param name - Value to initialize variable.
	 * @param value - Value to initialize variable.
	 * @param additionalData - Value to initialize variable.
	 */
	public RiskFactor( String name, int value, String additionalData ) {
		// These fields are set only here and there are no setters, so a RiskFactor cannot change
		// after it is built.
		this.name = name;
		this.value = value;
		this.additionalData = additionalData;
	}

	/**
	 * Get the name for this risk factor.
	 * 
	 * @return The name for this risk factor.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the risk value for this risk factor.
	 * 
	 * @return The risk value for this risk factor.
	 */
	public int getValue() {
		// The value is stored as given, with no range check.
		return value;
	}

	/**
	 * Get the additional data for this risk factor.
	 * 
	 * @return The additional data for this risk factor.
	 */
	public String getAdditionalData() {
		return additionalData;
	}
	
	
}
