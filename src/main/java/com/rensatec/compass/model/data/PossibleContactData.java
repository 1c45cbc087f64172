package com.rensatec.compass.model.data;

/**
 * Encapsulates a possible contact.
 */
public class PossibleContactData {
    /** The country code. */
    protected String countryCode;
    /** The contact number. */
    protected String contactNumber;
    /** The delivery data. */
    protected String deliveryData;
    /** The delivery method id. */
    protected String deliveryMethodId;
    
	/**
	 * Class Constructor.
	 * 
	 * @param countryCode - the country code
	 * @param contactNumber - the contact number
	 * @param deliveryData - the delivery data
	 * @param deliveryMethodId - the delivery method id
	 */
	public PossibleContactData(String countryCode, String contactNumber,
			String deliveryData, String deliveryMethodId) {
		// Values are stored exactly as passed, including null or blank strings.
		super();
		this.countryCode = countryCode;
		this.contactNumber = contactNumber;
		this.deliveryData = deliveryData;
		this.deliveryMethodId = deliveryMethodId;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the contactNumber
	 */
	public String getContactNumber() {
		return contactNumber;
	}

	/**
	 * @param contactNumber the contactNumber to set
	 */
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	/**
	 * @return the deliveryData
	 */
	public String getDeliveryData() {
		return deliveryData;
	}

	/**
	 * @param deliveryData the deliveryData to set
	 */
	public void setDeliveryData(String deliveryData) {
		this.deliveryData = deliveryData;
	}

	/**
	 * @return the deliveryMethodId
	 */
	public String getDeliveryMethodId() {
		return deliveryMethodId;
	}

	/**
	 * @param deliveryMethodId the deliveryMethodId to set
	 */
	public void setDeliveryMethodId(String deliveryMethodId) {
		this.deliveryMethodId = deliveryMethodId;
	}

	/**
	 * Clear data.
	 */
	public void clearData() {
		// Sets all four fields to null. The object stays usable, and the setters can fill it
		// again.
		countryCode = null;
		contactNumber = null;
		deliveryData = null;
		deliveryMethodId = null;
	}
}
