package com.rensatec.compass.model.activitycommunication;

import com.rensatec.compass.model.data.TransferFeeFxData;

import java.io.Serializable;

/**
 * Defines the summary details of the personas pay.
 *
 */
public class BTSDetailSerialization implements Serializable {

	/** Defines the name of the account. */
	private String nameAccount;

	/** Defines the number of the account. */
	private String accountNumber;

	/** Defines the symbol of the currency. */
	private String currencySymbol;

	/** Defines the recipient mobile identifier. */
	private String recipientID;

	/** Defines the amount of the payment. */
	private String amount;

	/** Defines the transfer ammount object information. */
	private TransferFeeFxData transferFeeFxData;
	
	/**
	 * Stays null unless setRecipientPaymentID is called. That setter and
	 * getRecipientPaymentIDRecived both use this field despite their different names.
	 */
	private String recipientPaymentIDRecived;

	/** Defines the constructor without parameters of the class. */
	public BTSDetailSerialization() {
	}

	/**
	 * Defines the constructor of the class.
	 * 
	 * @param nameAccount
	 *            Defines the name of the account.
	 * @param accountNumber
	 *            Defines the number of the account.
	 * @param currencySymbol
	 *            Defines the symbol of the currency.
	 * @param recipientID
	 *            Defines the recipient mobile identifier.
	 * @param amount
	 *            Defines the amount of the payment.
	 */
	public BTSDetailSerialization(String nameAccount, String accountNumber,
			String currencySymbol, String recipientID, String amount) {
		// Only five fields are set here. transferFeeFxData and recipientPaymentIDRecived stay null
		// until their setters are called.
		this.nameAccount = nameAccount;
		this.accountNumber = accountNumber;
		this.currencySymbol = currencySymbol;
		this.recipientID = recipientID;
		// The amount is kept as the string given, without parsing or validation.
		this.amount = amount;
	}

	/**
	 * Returns the name of the account.
	 * 
	 * @return The name of the account.
	 */
	public String getNameAccount() {
		return nameAccount;
	}

	/**
	 * Returns the number of the account.
	 * 
	 * @return The number of the account.
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Returns the symbol of the currency.
	 * 
	 * @return The symbol of the currency.
	 */
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	/**
	 * Returns the recipient mobile identifier.
	 * 
	 * @return The recipient mobile identifier.
	 */
	public String getRecipientId() {
		// The getter spells Id differently from the field recipientID, but returns that field.
		return recipientID;
	}

	/**
	 * Returns the amount of the payment.
	 * 
	 * @return The amount of the payment.
	 */
	public String getSelectedAmount() {
		return amount;
	}

	public TransferFeeFxData getTransferFeeFxData() {
		return transferFeeFxData;
	}

	/**
	 * Java serialization of this object only succeeds if a non-null value here is itself
	 * Serializable.
	 */
	public void setTransferFeeFxData(TransferFeeFxData transferFeeFxData) {
		this.transferFeeFxData = transferFeeFxData;
	}

	public String getRecipientPaymentIDRecived() {
		return recipientPaymentIDRecived;
	}

	public void setRecipientPaymentID(String recipientPaymentIDRecived) {
		this.recipientPaymentIDRecived = recipientPaymentIDRecived;
	}
}
