/*
 * Parses a customer status reply whose customerMessage element is read as MessageHeader, with no
 * text fields or lists, and names kNotificationBTSCustomerStatusResponseReceived as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSCustomerStatusResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "customerMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

    public BTSCustomerStatusResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBTSCustomerStatusResponseReceived";
	}
	
}
