/*
 * Holds one contact used for alert delivery: country code, contact number, delivery data, delivery
 * method id and whether SMS is enabled, all fixed by the constructor.
 */
package com.rensatec.compass.model.data;

/**
 * Contact information used by the alert engine
 */
public class AlertEngineContactData
{
	protected String codCountry;
	protected String contactNumber;
	protected String deliveryData;
	protected String deliveryMethodID;
	protected boolean smsEnabled;
	
	public AlertEngineContactData(String iCodCountry, String iContactNumber,
								String iDeliveryData, String iDeliveryMethodID,
								boolean iSMSEnabled)
	{
		this.codCountry = iCodCountry;
		this.contactNumber = iContactNumber;
		this.deliveryData = iDeliveryData;
		this.deliveryMethodID = iDeliveryMethodID;
		this.smsEnabled = iSMSEnabled;
	}
	
	public String getCodCountry() {
		return codCountry;
	}
	
	public String getContactNumber() {
		return contactNumber;
	}
	
	public String getDeliveryData() {
		return deliveryData;
	}
	
	public String getDeliveryMethodID() {
		return deliveryMethodID;
	}
	
	public boolean isSMSEnabled() {
		return smsEnabled;
	}
	
	/**
	 * Clears only the contact number; the country code, delivery data, delivery method id and SMS
	 * flag keep their values.
	 */
	public void clearData()
	{
		this.contactNumber = null;
	}
}
