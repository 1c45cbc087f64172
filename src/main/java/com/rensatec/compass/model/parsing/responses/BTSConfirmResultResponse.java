/*
 * Parses a transfer confirmation reply whose moneytransfersMessage element is read as
 * MessageHeader, and names kNotificationConfirmTransferResponseReceived, the same key
 * BTSSendEmailReceiptResultResponse uses.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSConfirmResultResponse extends ParseableObject {
	
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "moneytransfersMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;
	
	public BTSConfirmResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationConfirmTransferResponseReceived";
	}

}
