/*
 * Holds the identity of a credit card as five values set once in the constructor; only the card
 * number is readable here.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Identity of a credit card: number, type, product codes and expiry date. Any value may be null.
 */
public class AccountInfoData implements Serializable {
	private String cardNumber;
	private String cardType;
	private String productCode;
	private String clientProductCode;
	private Date expirationDate;

	public AccountInfoData(String cardNumber, String cardType, String productCode,
			String clientProductCode, Date expirationDate) {
		this.cardNumber = cardNumber;
		this.cardType = cardType;
		this.productCode = productCode;
		this.clientProductCode = clientProductCode;
		// The Date is kept as passed, not copied, so a caller that later changes that Date object
		// changes it here too.
		this.expirationDate = expirationDate;
	}

	public String getCardNumber() {
		return cardNumber;
	}
}
