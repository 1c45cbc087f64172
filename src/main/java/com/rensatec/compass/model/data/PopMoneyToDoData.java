package com.rensatec.compass.model.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one parsed PopMoney to-do entry. All fields are optional and may be null. Amount and fee
 * are kept as the text received and are not parsed as numbers.
 */
public class PopMoneyToDoData implements Serializable {
	/** The parsed transaction status of this activity. */
	protected String transactionStatus;
	/** The parsed activity type of this activity. */
	protected String activityType;
	/** The parsed payment type of this activity. */
	protected String paymentType;
	/** The parsed transaction id of this activity. */
    protected String transactionID;
	/** The parsed send date of this activity. */
	protected Date sendDate;
	/** The parsed deliver date of this activity. */
	protected Date deliveryDate;
	/** The associated contact of this activity. */
	protected PopMoneyActivityContactData contact;
	/** The from account of this activity. */
    protected PopMoneyActivityAccountData fromAccount;
	/** The to account of this activity. */
    protected PopMoneyActivityAccountData toAccount;
	/** The transfer speed of this activity. */
    protected String transferSpeed;
	/** The amount of this activity. */
    protected String amount;
	/** The fee of this activity. */
    protected String fee;
	/** The comments of this activity. */
    protected String comments;
    /** The to do type of this activity. */
    protected int toDoType;
	
	/**
	 * @param transactionStatus
	 * @param activityType
	 * @param paymentType
	 * @param transactionID
	 * @param sendDate
	 * @param deliveryDate
	 * @param contact
	 * @param fromAccount
	 * @param toAccount
	 * @param transferSpeed
	 * @param amount
	 * @param fee
	 * @param comments
	 * @param toDoType
	 */
	public PopMoneyToDoData(String transactionStatus, String activityType,
			String paymentType, String transactionID, Date sendDate, Date deliveryDate,
			PopMoneyActivityContactData contact,
			PopMoneyActivityAccountData fromAccount,
			PopMoneyActivityAccountData toAccount, String transferSpeed,
			String amount, String fee, String comments, int toDoType) {
		super();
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
		// Sorting in PopMoneyToDosListData uses only the send date. The other fields have no
		// effect on order.
		this.toDoType = toDoType;
	}

	/**
	 * @return the transactionStatus
	 */
	public String getTransactionStatus() {
		return transactionStatus;
	}

	/**
	 * @param transactionStatus the transactionStatus to set
	 */
	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	/**
	 * @return the activityType
	 */
	public String getActivityType() {
		return activityType;
	}

	/**
	 * @param activityType the activityType to set
	 */
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	/**
	 * @return the paymentType
	 */
	public String getPaymentType() {
		return paymentType;
	}

	/**
	 * @param paymentType the paymentType to set
	 */
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * @return the transactionID
	 */
	public String getTransactionID() {
		return transactionID;
	}

	/**
	 * @param transactionID the transactionID to set
	 */
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	/**
	 * @return the sendDate
	 */
	public Date getSendDate() {
		return sendDate;
	}

	/**
	 * @param sendDate the sendDate to set
	 */
	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	/**
	 * @return the deliveryDate
	 */
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param deliveryDate the deliveryDate to set
	 */
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * @return the contact
	 */
	public PopMoneyActivityContactData getContact() {
		return contact;
	}

	/**
	 * @param contact the contact to set
	 */
	public void setContact(PopMoneyActivityContactData contact) {
		this.contact = contact;
	}

	/**
	 * @return the fromAccount
	 */
	public PopMoneyActivityAccountData getFromAccount() {
		return fromAccount;
	}

	/**
	 * @param fromAccount the fromAccount to set
	 */
	public void setFromAccount(PopMoneyActivityAccountData fromAccount) {
		this.fromAccount = fromAccount;
	}

	/**
	 * @return the toAccount
	 */
	public PopMoneyActivityAccountData getToAccount() {
		return toAccount;
	}

	/**
	 * @param toAccount the toAccount to set
	 */
	public void setToAccount(PopMoneyActivityAccountData toAccount) {
		this.toAccount = toAccount;
	}

	/**
	 * @return the transferSpeed
	 */
	public String getTransferSpeed() {
		return transferSpeed;
	}

	/**
	 * @param transferSpeed the transferSpeed to set
	 */
	public void setTransferSpeed(String transferSpeed) {
		this.transferSpeed = transferSpeed;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the fee
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * @param fee the fee to set
	 */
	public void setFee(String fee) {
		this.fee = fee;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the toDoType
	 */
	public int getToDoType() {
		return toDoType;
	}

	/**
	 * @param toDoType the toDoType to set
	 */
	public void setToDoType(int toDoType) {
		// Changing the type does not move the entry between category lists; membership is decided
		// by the list that holds it.
		this.toDoType = toDoType;
	}

	/**
	 * Clear data.
	 */
	public void clearData() {
		// Resets every field so a cleared entry holds nothing from the response.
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
		// Zero is also the category number for incoming payments to deposit, so a cleared entry
		// cannot be told apart from that category by type alone.
		toDoType = 0;
	}
}
