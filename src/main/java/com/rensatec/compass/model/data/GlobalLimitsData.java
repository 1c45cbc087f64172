/*
 * Plain holder for two limit amounts, outstanding and remaining, kept as strings exactly as given.
 */
package com.rensatec.compass.model.data;

public class GlobalLimitsData {

	private String outstanding;
	private String remaining;
	
	public GlobalLimitsData(String outstanding, String remaining){
		this.outstanding = outstanding;
		this.remaining = remaining;
	}

	public String getOutstanding() {
		return outstanding;
	}

	public void setOutstanding(String outstanding) {
		this.outstanding = outstanding;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}
	
}
