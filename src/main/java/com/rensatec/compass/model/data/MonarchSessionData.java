/*
 * Plain holder of the profile, session and bank ids. The setters store values as given, and
 * clearData sets all three back to null, as before any setter ran.
 */
package com.rensatec.compass.model.data;

/**
 * The ids of the current server session: profile, session and bank. Requests carry them.
 */
public class MonarchSessionData {
	private String profileID;
	private String sessionID;
	private String bankID;

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getBankID() {
		return bankID;
	}

	public void setBankID(String bankID) {
		this.bankID = bankID;
	}

	public void clearData() {
		this.profileID = null;
		this.sessionID = null;
		this.bankID = null;
	}
}
