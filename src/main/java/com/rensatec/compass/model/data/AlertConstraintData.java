/*
 * Records one alert constraint: an id plus lower, upper and default values, all kept as strings
 * and set only through the constructor. AlertsCatalogueData builds one from each constraint of an
 * alert option, and AlertOptionData looks them up by id.
 */
package com.rensatec.compass.model.data;

/**
 * Class information about the Alert constraint
 *
 */
public class AlertConstraintData
{
	protected String id;
	protected String lower;
	protected String upper;
	protected String theDefault;
	
	public AlertConstraintData()
	{
		this.id = null;
		this.lower = null;
		this.upper = null;
		this.theDefault = null;
	}
	
	public AlertConstraintData(String iID, String iLower, String iUpper, String iDefault)
	{
		this.id = iID;
		this.lower = iLower;
		this.upper = iUpper;
		this.theDefault = iDefault;
	}
	
	public String getID() {
		return id;
	}
	
	public String getLower() {
		return lower;
	}

	public String getUpper() {
		return upper;
	}

	public String getDefault() {
		return theDefault;
	}
	
	public void clearData() {
		this.id = null;
		this.lower = null;
		this.upper = null;
		this.theDefault = null;
	}
}
