/*
 * Holds one address book contact, built in a single constructor call. The email and phone lists
 * are stored by reference, so changes a caller makes to them after construction show through
 * getEmails and getPhones. clearData drops every field, lists included, so both list getters
 * return null afterwards.
 */
package com.rensatec.compass.model.data;

import java.util.ArrayList;

/**
 * A contact read from the device's address book: its raw contact id, the name shown for it, first
 * and last name, and its email addresses and phone numbers as text. The lists are used as passed
 * in; callers add to them.
 */
public class PhoneContactData {
	private String rawID;
	private String displayedName;
	private String firstName;
	private String lastName;
	/**
	 * Null when null was passed in, and always after clearData.
	 */
	private ArrayList<String> emails;
	private ArrayList<String> phones;

	public PhoneContactData(String rawID, String displayedName, String firstName, String lastName,
			ArrayList<String> emails, ArrayList<String> phones) {
		this.rawID = rawID;
		this.displayedName = displayedName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.emails = emails;
		this.phones = phones;
	}

	public String getRawID() {
		return rawID;
	}

	public String getDisplayedName() {
		return displayedName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public ArrayList<String> getEmails() {
		return emails;
	}

	public ArrayList<String> getPhones() {
		return phones;
	}

	public void clearData() {
		this.rawID = null;
		this.displayedName = null;
		this.firstName = null;
		this.lastName = null;
		this.emails = null;
		this.phones = null;
	}
}
