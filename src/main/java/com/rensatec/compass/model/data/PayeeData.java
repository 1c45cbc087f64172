/*
 * Value object for one bill-pay payee, filled through the constructor. Besides the getters, it
 * works out display text and payment terms. nickNameOrName and friendlyName are static so that
 * PaymentData builds its payee label the same way. earliestPaymentDayForPayee picks the earlier of
 * the regular and payment-service dates, and feeToApplyAtDate tells whether a chosen day needs the
 * paid service. clearData blanks every field, including the cached label.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;
import java.util.Date;

/**
 * A bill-pay payee: name, nickname, id, account number, address and phone, the earliest date of a
 * regular payment, and the payment service that can pay earlier, with its delivery method, fee and
 * earliest date.
 */
public class PayeeData implements Serializable {
	private String name;
	private String nickName;
	private String id;
	private String accountNumber;
	private Date earliestPaymentDate;
	private Date nextPaymentDate;
	private Date cutoffTime;
	private int leadDays;
	/**
	 * Fee of the payment service; feeToApplyAtDate returns it only for days that the service alone
	 * reaches.
	 */
	private double fee;
	private String paymentDeliveryMethod;
	private Date earliestServiceDate;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String fiveDigitZIP;
	private String fourDigitZIP;
	private String twoDigitZIP;
	private String phoneNr;

	/**
	 * Cache for getFriendlyName, reset only by clearData. After clearData the next call rebuilds
	 * the label from null fields, which gives the empty string.
	 */
	private String friendlyName;

	public PayeeData(String name, String nickName, String id, String accountNumber,
			Date earliestPaymentDate, Date nextPaymentDate, Date cutoffTime, int leadDays,
			double fee, String paymentDeliveryMethod, Date earliestServiceDate,
			String address1, String address2, String city, String state,
			String fiveDigitZIP, String fourDigitZIP, String twoDigitZIP, String phoneNr) {
		this.name = name;
		this.nickName = nickName;
		this.id = id;
		this.accountNumber = accountNumber;
		this.earliestPaymentDate = earliestPaymentDate;
		this.nextPaymentDate = nextPaymentDate;
		this.cutoffTime = cutoffTime;
		this.leadDays = leadDays;
		this.fee = fee;
		this.paymentDeliveryMethod = paymentDeliveryMethod;
		this.earliestServiceDate = earliestServiceDate;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.state = state;
		this.fiveDigitZIP = fiveDigitZIP;
		this.fourDigitZIP = fourDigitZIP;
		this.twoDigitZIP = twoDigitZIP;
		this.phoneNr = phoneNr;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getId() {
		return id;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getPaymentDeliveryMethod() {
		return paymentDeliveryMethod;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getFiveDigitZIP() {
		return fiveDigitZIP;
	}

	public String getFourDigitZIP() {
		return fourDigitZIP;
	}

	public String getTwoDigitZIP() {
		return twoDigitZIP;
	}

	public String getPhoneNr() {
		return phoneNr;
	}

	/**
	 * The nickname, or the name when the nickname is null or blank; never null.
	 */
	public String getNickNameOrName() {
		return nickNameOrName(nickName, name);
	}

	/**
	 * The nickname, or the name when the nickname is null or blank; never null. Payments name
	 * their payee the same way.
	 */
	static String nickNameOrName(String nickName, String name) {
		String result = nickName;
		// A blank nickname such as "  " falls back to the name; a nickname with text is returned
		// untrimmed.
		if (result == null || result.trim().equals("")) {
			result = name;
			if (result == null) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * The nickname or name, then " | " and the masked account number when both exist.
	 */
	static String friendlyName(String nickNameOrName, String accountNumber) {
		// The first argument must not be null, because equals is called on it; both callers pass
		// the result of nickNameOrName, which never returns null.
		StringBuffer sb = new StringBuffer();
		sb.append(nickNameOrName);
		// Example: "" with "12345" gives only the masked number, with no leading separator;
		// "Water" with null gives just "Water".
		if (!nickNameOrName.equals("") && accountNumber != null) {
			sb.append(" | ");
		}
		if (accountNumber != null) {
			sb.append(Tools.obfuscatePayeeAccountNumber(accountNumber));
		}
		return sb.toString();
	}

	/**
	 * The nickname or name, then " | " and the masked account number when both exist. Built once
	 * and cached until clearData.
	 */
	public String getFriendlyName() {
		if (friendlyName == null) {
			friendlyName = friendlyName(getNickNameOrName(), accountNumber);
		}
		return friendlyName;
	}

	/**
	 * The first day a payment to this payee can be made: the earliest date of the payment service
	 * when it comes before that of a regular payment, else the regular one.
	 */
	public Date earliestPaymentDayForPayee() {
		Date result = earliestPaymentDate;
		// Example: a regular date on the 10th and a service date on the 7th give the 7th. With no
		// regular date the service date is used; with no service date the regular one is returned,
		// possibly null.
		if (earliestServiceDate != null
				&& (result == null || Tools.compareDate(earliestServiceDate, result) < 0)) {
			result = earliestServiceDate;
		}
		return result;
	}

	/**
	 * The fee of a payment made on the given day: the payment service's fee when only that service
	 * reaches the day, that is, the day comes before the earliest regular date and not before the
	 * service's earliest date; else null, a regular payment without fee.
	 */
	public Double feeToApplyAtDate(Date date) {
		Double result = null;
		// All three dates must be present, else the result is null. Example, with the regular
		// earliest date the 10th and the service earliest date the 7th: day 8 gives the fee, day
		// 10 gives null because a regular payment reaches it, and day 6 gives null because nothing
		// reaches it.
		if (date != null && earliestPaymentDate != null && earliestServiceDate != null
				&& Tools.compareDate(date, earliestPaymentDate) < 0
				&& Tools.compareDate(date, earliestServiceDate) >= 0) {
			// Autoboxed to Double, so a fee of 0.0 still comes back non-null; only null means that
			// no service fee applies.
			result = fee;
		}
		return result;
	}

	public void clearData() {
		name = null;
		nickName = null;
		id = null;
		accountNumber = null;
		earliestPaymentDate = null;
		nextPaymentDate = null;
		cutoffTime = null;
		leadDays = 0;
		fee = 0.0;
		paymentDeliveryMethod = null;
		earliestServiceDate = null;
		address1 = null;
		address2 = null;
		city = null;
		state = null;
		fiveDigitZIP = null;
		fourDigitZIP = null;
		twoDigitZIP = null;
		phoneNr = null;
		friendlyName = null;
	}
}
