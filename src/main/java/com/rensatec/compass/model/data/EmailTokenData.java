/*
 * Pairs a token id with the email address it stands for; both are set once and only read
 * afterwards.
 */
package com.rensatec.compass.model.data;

/**
 * An email address of a pay-people contact and the token that stands for it.
 */
public class EmailTokenData {
	private String id;
	private String address;

	public EmailTokenData(String id, String address) {
		this.id = id;
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}
}
