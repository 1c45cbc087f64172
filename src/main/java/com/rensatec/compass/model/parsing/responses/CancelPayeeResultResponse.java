/*
 * Parses a payee cancellation reply whose CommonResultDoc element is read as Common, with no text
 * fields or lists, and names kNotificationCancelPayeeResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CancelPayeeResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "CommonResultDoc", "Common" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public CancelPayeeResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCancelPayeeResponseReceived";		
	}
	
}
