/*
 * Value object for one bill payment, filled through the constructor, which also turns the payment
 * date from text into a Date. The payee label comes from PayeeData's static helpers, so payments
 * and payees show the same nickname-or-name and masked account number. clearData blanks every
 * field and the cached label.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.util.Date;

/**
 * A bill payment: its status, payee, paying account, transaction id, amount, fee, date,
 * confirmation number and currency.
 */
public class PaymentData {
	private String status;
	private String payeeName;
	private String payeeNickname;
	private String payeeAccountNumber;
	private String accountNumber;
	private String transactionId;
	private double amount;
	private Date paymentDate;
	private double paymentFee;
	private String confirmationNumber;
	private String currency;

	/**
	 * Cache for getFriendlyName, reset only by clearData; after that the label is rebuilt from
	 * null fields as the empty string.
	 */
	private String friendlyName;

	/**
	 * @param paymentDate the payment date as the server writes it, yyyy-MM-dd; null or unreadable
	 *                    text leaves the date null
	 */
	public PaymentData(String status, String payeeName, String payeeNickname,
			String payeeAccountNumber, String accountNumber, String transactionId,
			double amount, String paymentDate, double paymentFee,
			String confirmationNumber, String currency) {
		this.status = status;
		this.payeeName = payeeName;
		this.payeeNickname = payeeNickname;
		this.payeeAccountNumber = payeeAccountNumber;
		this.accountNumber = accountNumber;
		this.transactionId = transactionId;
		this.amount = amount;
		if (paymentDate != null) {
			// Trimmed first so that spaces around the yyyy-MM-dd text don't reach the parser.
			this.paymentDate = Tools.dateAsHyphenatedStringToDate(paymentDate.trim());
		}
		this.paymentFee = paymentFee;
		this.confirmationNumber = confirmationNumber;
		this.currency = currency;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * @return the number of the account that pays
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public double getAmount() {
		return amount;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public double getPaymentFee() {
		return paymentFee;
	}

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * The payee's nickname, or its name when the nickname is null or blank; never null.
	 */
	public String getPayeeNickNameOrName() {
		return PayeeData.nickNameOrName(payeeNickname, payeeName);
	}

	/**
	 * The payee's nickname or name, then " | " and the payee's masked account number when both
	 * exist. Built once and cached until clearData.
	 */
	public String getFriendlyName() {
		if (friendlyName == null) {
			friendlyName = PayeeData.friendlyName(getPayeeNickNameOrName(), payeeAccountNumber);
		}
		return friendlyName;
	}

	public void clearData() {
		status = null;
		payeeName = null;
		payeeNickname = null;
		payeeAccountNumber = null;
		accountNumber = null;
		transactionId = null;
		amount = 0.0;
		paymentDate = null;
		paymentFee = 0.0;
		confirmationNumber = null;
		currency = null;
		// Resetting the cache makes getFriendlyName rebuild the label; otherwise the old payee
		// label would outlive the cleared names.
		friendlyName = null;
	}
}
