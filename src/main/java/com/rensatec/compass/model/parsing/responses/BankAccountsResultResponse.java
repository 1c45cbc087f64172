/*
 * Parses an account list reply by mapping its GetBankAccountListResultDoc element to
 * getbankaccounts.GetBankAccountListResultDoc, with no text fields or lists, and names
 * kNotificationAccountListResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BankAccountsResultResponse extends ParseableObject {
	
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "GetBankAccountListResultDoc", "getbankaccounts.GetBankAccountListResultDoc" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public BankAccountsResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAccountListResponseReceived";
	}

}
