/*
 * Holds one row of a submitted-transfers listing: confirmation number, transfer date, recipient
 * details, amount and status. All values are set once through the constructor and read through
 * getters. SubmittedListData builds one per transfer entry and calls clearData on each before
 * emptying its list.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;
import java.util.Date;

public class SubmittedData implements Serializable {
	
	protected String confirmationN;
    protected Date idtransferDate;
    protected String recipientFullName;
    protected String recipientId;
    protected String recipientPaymentId;
    /**
     * Zero when the reply had no originAmount, because SubmittedListData passes 0 as the default.
     */
    protected double originAmount;
    protected String transferStatus;
    
    public SubmittedData(String confirmationN, Date idtransferDate,
			String recipientFullName, String recipientId,
			String recipientPaymentId, double originAmount,
			String transferStatus) {
		
		this.confirmationN = confirmationN;
		this.idtransferDate = idtransferDate;
		this.recipientFullName = recipientFullName;
		this.recipientId = recipientId;
		this.recipientPaymentId = recipientPaymentId;
		this.originAmount = originAmount;
		this.transferStatus = transferStatus;
	}

	public String getConfirmationN() {
		return confirmationN;
	}

	public Date getIdtransferDate() {
		return idtransferDate;
	}

	public String getRecipientFullName() {
		return recipientFullName;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public String getRecipientPaymentId() {
		return recipientPaymentId;
	}

	public double getOriginAmount() {
		return originAmount;
	}

	public String getTransferStatus() {
		return transferStatus;
	}

	/**
	 * Blanks this object in place, so code still holding a reference to it, such as one obtained
	 * from SubmittedListData.getSubmittedAtPosition, sees nulls and a zero amount afterwards.
	 */
	public void clearData(){
    	confirmationN = null;
        idtransferDate = null;
        recipientFullName = null;
        recipientId = null;
        recipientPaymentId = null;
        originAmount = 0;
        transferStatus = null;

    }

}
