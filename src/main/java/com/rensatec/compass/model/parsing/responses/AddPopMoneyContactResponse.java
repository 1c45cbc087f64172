/*
 * Parses a reply whose CreateContactResultDoc element is read as
 * popmoney.AddPopMoneyContactResultDoc, with no text fields or lists, and names
 * kNotificationPopMoneyAddContact as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AddPopMoneyContactResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;

	// Simple Parseable objects
	private static String[][] parseableObjects = { { "CreateContactResultDoc", "popmoney.AddPopMoneyContactResultDoc" } };

	// Simple Nodes
	private static String[] simpleNodes = null;

	public AddPopMoneyContactResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPopMoneyAddContact";
	}

}
