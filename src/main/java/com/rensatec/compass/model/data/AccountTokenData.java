/*
 * Pairs a token id with the account number it stands for; both are set once and only read
 * afterwards.
 */
package com.rensatec.compass.model.data;

/**
 * A bank account number of a pay-people contact and the token that stands for it.
 */
public class AccountTokenData {
	private String id;
	private String number;

	public AccountTokenData(String id, String number) {
		this.id = id;
		this.number = number;
	}

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}
}
