/*
 * Pairs a contact's phone number with the token id that stands for it; both values are set once by
 * the constructor and only read afterwards.
 */
package com.rensatec.compass.model.data;

/**
 * A phone number of a pay-people contact and the token that stands for it.
 */
public class PhoneTokenData {
	private String id;
	private String number;

	public PhoneTokenData(String id, String number) {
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
