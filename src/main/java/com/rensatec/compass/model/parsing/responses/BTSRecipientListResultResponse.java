/*
 * Parses a recipient list reply whose recipientMessage element is read as MessageHeader, with no
 * text fields or lists, and names kNotificationGetRecipientrResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSRecipientListResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "recipientMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

    public BTSRecipientListResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationGetRecipientrResponseReceived";
	}
	
}
