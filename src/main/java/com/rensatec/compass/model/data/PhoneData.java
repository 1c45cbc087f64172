/*
 * Holds one phone number and whether SMS alerts are on for it; clearData resets both fields to
 * null and false.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

public class PhoneData implements Serializable {
	private String number;
	private boolean smsAlertsEnabled;

	public PhoneData(String number, boolean smsAlerts) {
		this.number = number;
		this.smsAlertsEnabled = smsAlerts;
	}

	public String getNumber()    { return number;              }
	public void setNumber ( String number ) { this.number = number;  }
	public boolean isSmsAlertsEnabled() { return smsAlertsEnabled;    }
	public void setSmsAlertsEnabled ( boolean smsAlertsEnabled ) {              this.smsAlertsEnabled = smsAlertsEnabled; }

	public void clearData() {
		this.number = null;
		this.smsAlertsEnabled = false;
	}
}
