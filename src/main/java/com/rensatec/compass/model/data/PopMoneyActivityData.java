/*
 * Holds one activity or to-do as parsed from a response. The constructor is the only place the
 * values are set, and the getters only read them. clearData sets every field back to null so the
 * object no longer carries response values. The fields are protected, so a subclass can fill or
 * read them directly instead of going through the constructor.
 */
package com.rensatec.compass.model.data;

import java.util.Date;

/**
 * One parsed pay-people activity. All fields are optional and may be null. Amount and fee are
 * kept as text.
 */
public class PopMoneyActivityData {
	/**
	 * Protected rather than private, so subclasses reach these directly. Any field added here must
	 * also be set to null in clearData, or a cleared entry will keep it.
	 */
	protected String transactionStatus;
	protected String activityType;
	protected String paymentType;
	protected String transactionID;
	/**
	 * Both dates are stored as given, time part included; either may be null when the response had
	 * no such value.
	 */
	protected Date sendDate;
	protected Date deliveryDate;
	protected PopMoneyActivityContactData contact;
	protected PopMoneyActivityAccountData fromAccount;
	protected PopMoneyActivityAccountData toAccount;
	protected String transferSpeed;
	/**
	 * Amount and fee stay as the text received. Tools.formatAmount can show them, and it returns a
	 * text that is not a number unchanged.
	 */
	protected String amount;
	protected String fee;
	protected String comments;

	public PopMoneyActivityData(String transactionStatus, String activityType,
			String paymentType, String transactionID, Date sendDate, Date deliveryDate,
			PopMoneyActivityContactData contact,
			PopMoneyActivityAccountData fromAccount,
			PopMoneyActivityAccountData toAccount, String transferSpeed,
			String amount, String fee, String comments) {
		this.transactionStatus = transactionStatus;
		this.activityType = activityType;
		this.paymentType = paymentType;
		this.transactionID = transactionID;
		this.sendDate = sendDate;
		this.deliveryDate = deliveryDate;
		this.contact = contact;
		this.fromAccount = fromAccount;
		this.toAccount = toAccount;
		this.transferSpeed = transferSpeed;
		this.amount = amount;
		this.fee = fee;
		this.comments = comments;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public PopMoneyActivityContactData getContact() {
		return contact;
	}

	public PopMoneyActivityAccountData getFromAccount() {
		return fromAccount;
	}

	public String getAmount() {
		return amount;
	}

	public String getFee() {
		return fee;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Resets every field, so a cleared entry holds nothing from the response.
	 */
	public void clearData() {
		// The contact and the two accounts are dropped, not emptied, so any other reference to
		// those objects still sees their values.
		transactionStatus = null;
		activityType = null;
		paymentType = null;
		transactionID = null;
		sendDate = null;
		deliveryDate = null;
		contact = null;
		fromAccount = null;
		toAccount = null;
		transferSpeed = null;
		amount = null;
		fee = null;
		comments = null;
	}
}
