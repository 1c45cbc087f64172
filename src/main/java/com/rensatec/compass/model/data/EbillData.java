/*
 * Holds the ebill ID and payee ID of one ebill, both read as text by EbillListData, and either may
 * be null.
 */
package com.rensatec.compass.model.data;

public class EbillData {
	private String ebillID;
	private String payeeID;

	public EbillData() {}
	public EbillData(String ebillID, String payeeID) {
		this.ebillID = ebillID;
		this.payeeID = payeeID;	
	}
	
	public String getEbillID() {
		return ebillID;
	}

	public void setEbillID(String ebillID) {
		this.ebillID = ebillID;
	}
	
	public String getPayeeID() {
		return payeeID;
	}

	public void setPayeeID(String payeeID) {
		this.payeeID = payeeID;
	}
	
	/**
	 * Nulls both IDs; EbillListData calls this on each entry before emptying its list.
	 */
	public void clearData() {
		payeeID = null;
		ebillID = null;
	}
}
