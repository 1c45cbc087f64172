/*
 * Carries the bank name, account, routing number and postal address of a transfer destination, all
 * given once through the constructor and read back through getters.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

public class TransferBankInfoData implements Serializable{
	protected String bankName;
	protected String acctNumber;
	protected String acctType;
	protected String routingNumber;
	protected String address1;
	protected String address2;
	protected String city;
	private String state;
	private String zipCode;

	/**
	 * Every value is stored exactly as passed, with no trimming or validation, and null is
	 * accepted for any of them.
	 */
	public TransferBankInfoData(String bankName, String acctNumber, String acctType, 
			String routingNumber, String address1, String address2, String city, 
			String state, String zipCode ) {
		this.bankName = bankName;
		this.acctNumber = acctNumber;
		this.acctType = acctType;
		this.routingNumber = routingNumber;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
		
	}
	
	/**
	 * Sets every field to null; afterward each getter returns null, and no setter exists to fill
	 * the object again.
	 */
	public void clearData() {
		this.bankName = null;
		this.acctNumber = null;
		this.acctType = null;
		this.routingNumber = null;
		this.address1 = null;
		this.address2 = null;
		this.city = null;
		this.state = null;
		this.zipCode = null;
	}

	public String getBankName() { return this.bankName; }
	public String getAcctNumber() { return this.acctNumber; }
	public String getAcctType() { return this.acctType; }
	public String getRoutingNumber() { return this.routingNumber; }
	public String getAddress1() { return this.address1; }
	public String getAddress2() { return this.address2; }
	public String getCity() { return this.city; }
	public String getState() { return this.state; }
	public String getZipCode() { return this.zipCode; }

}
