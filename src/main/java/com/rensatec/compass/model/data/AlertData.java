/*
 * Pairs an alert code with an on/off status and its customization values. AlertsData creates one
 * for each alert of an account, and AlertAccountData finds them by code.
 */
package com.rensatec.compass.model.data;

/**
 * class to manage the alert information, 
 */
public class AlertData
{
	protected String alertCode;
	protected boolean status;
	
	protected AlertCustomizationsData customizations;
	
	/**
	 * Goes through clearData, so a default-built alert starts enabled (status true) with a null
	 * code and null customizations.
	 */
	public AlertData()
	{
		this.clearData();
	}
	
	public AlertData(String iAlertCode, boolean iStatus, AlertCustomizationsData iCustomizations)
	{
		this.alertCode = iAlertCode;
		this.status = iStatus;
		this.customizations = iCustomizations;
	}
	
	public String getAlertCode() {
		return alertCode;
	}
	
	public void setAlertCode(String alertCode) {
		this.alertCode = alertCode;
	}
	
	public boolean getStatus() {
		return status;
	}
	
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	public AlertCustomizationsData getCustomizations() {
		return customizations;
	}
	
	public void setCustomizations(AlertCustomizationsData customizations) {
		this.customizations = customizations;
	}
	
	public void clearData()
	{
		this.alertCode = null;
		this.status = true;
		this.customizations = null;
	}
}
