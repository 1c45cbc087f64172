/*
 * Carries up to seven customization values for one alert, each stored as a string under a numbered
 * name. AlertsData fills number1, number2, number4 and number7 from the alert's "fields" entries,
 * and number3, number5 and number6 from its "lists" entries, matching each entry by its id. The
 * values are read back through the getters, and number5 and number6 have getters but no setters.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

/**
 * Customization of the alerts
 *
 */
public class AlertCustomizationsData implements Serializable
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8896028494010290550L;
	protected String number1;
	protected String number2;
	protected String number4;
	protected String number7;
	
	protected String number3;
	protected String number5;
	protected String number6;
	
	public AlertCustomizationsData()
	{
	}
	
	/**
	 * The arguments put the field-sourced values first and the list-sourced values last, so they
	 * do not follow the numeric order of the names.
	 */
	public AlertCustomizationsData(String iNumber1, String iNumber2, String iNumber4, String iNumber7, String iNumber3, String iNumber5, String iNumber6)
	{
		this.number1 = iNumber1;
		this.number2 = iNumber2;
		this.number4 = iNumber4;
		this.number7 = iNumber7;
		this.number3 = iNumber3;
		this.number5 = iNumber5;
		this.number6 = iNumber6;
	}
	
	/**
	 * Sets only number2 and number4 and leaves the other five null.
	 */
	public AlertCustomizationsData(String iNumber2, String iNumber4)
	{
		this.number1 = null;
		this.number2 = iNumber2;
		this.number4 = iNumber4;
		this.number7 = null;
		this.number3 = null;
		this.number5 = null;
		this.number6 = null;
	}

	public String getNumber1() {
		return number1;
	}

	public void setNumber1(String number1) {
		this.number1 = number1;
	}

	public String getNumber2() {
		return number2;
	}

	public void setNumber2(String number2) {
		this.number2 = number2;
	}

	public String getNumber4() {
		return number4;
	}

	public void setNumber4(String number4) {
		this.number4 = number4;
	}

	public String getNumber7() {
		return number7;
	}

	public void setNumber7(String number7) {
		this.number7 = number7;
	}

	public String getNumber3() {
		return number3;
	}

	public void setNumber3(String number3) {
		this.number3 = number3;
	}

	public String getNumber5() {
		return number5;
	}
	
	public String getNumber6() {
		return number6;
	}
	
	public void clearData() {
		this.number1 = null;
		this.number2 = null;
		this.number4 = null;
		this.number7 = null;
		
		this.number3 = null;
		this.number5 = null;
		this.number6 = null;
	}
}
