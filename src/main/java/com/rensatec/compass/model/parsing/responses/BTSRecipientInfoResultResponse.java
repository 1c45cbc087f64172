/*
 * Parses a recipient info reply whose recipientMessage element is read as MessageHeader, with no
 * text fields or lists, and names kNotificationGetRecipientInfoResponseReceived as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSRecipientInfoResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "recipientMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

    public BTSRecipientInfoResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationGetRecipientInfoResponseReceived";
	}
	
}
