/*
 * Parses a cancel reply whose moneytransfersMessage element is read as MessageHeader, with no text
 * fields or lists, and names kNotificationBTSCancelResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSCancelResponse extends ParseableObject {
	
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "moneytransfersMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;
	
	public BTSCancelResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBTSCancelResponseReceived";
	}

}
