/*
 * Parses a submitted-list reply whose moneytransfersMessage element is read as MessageHeader, with
 * no text fields or lists, and names kNotificationBTSGetSubmittedsResponseReceived as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSSubmittedListResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "moneytransfersMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

    public BTSSubmittedListResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBTSGetSubmittedsResponseReceived";
	}
	
}
