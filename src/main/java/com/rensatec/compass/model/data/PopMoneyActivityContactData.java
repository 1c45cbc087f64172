/*
 * Serializable record of a contact's id, first name, last name and nickname, all fixed at
 * construction.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

/**
 * The contact named in a pay-people activity or to-do. Any value may be null.
 */
public class PopMoneyActivityContactData implements Serializable {
	/**
	 * Id and nickname are stored but have no getter here, so only the two name parts can be read
	 * from outside the class.
	 */
	private String id;
	private String firstName;
	private String lastName;
	private String nickname;

	public PopMoneyActivityContactData(String id, String firstName, String lastName, String nickname) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickname = nickname;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
