/*
 * Parses a customer activation reply whose customerMessage element is read as MessageHeader, with
 * no text fields or lists, and names kNotificationBTSCustomerActivateResponseReceived as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSCustomerActivateResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "customerMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

    public BTSCustomerActivateResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBTSCustomerActivateResponseReceived";
	}
	
}
