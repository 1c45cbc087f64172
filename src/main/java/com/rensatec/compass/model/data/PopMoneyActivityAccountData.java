/*
 * Serializable pair of a nickname and an account number, both fixed at construction and read
 * through getters; neither value is checked, so readers must allow for null.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

/**
 * The from or to account of a pay-people activity or to-do. Either value may be null.
 */
public class PopMoneyActivityAccountData implements Serializable {
	private String nickname;
	private String accountNumber;

	public PopMoneyActivityAccountData(String nickname, String accountNumber) {
		this.nickname = nickname;
		this.accountNumber = accountNumber;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAccountNumber() {
		return accountNumber;
	}
}
