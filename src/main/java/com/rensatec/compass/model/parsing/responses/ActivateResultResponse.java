/*
 * Parses an activation reply whose single nested authMessage element is read as
 * authentication.AuthMessage, with no text fields, and names kNotificationActivateResponseReceived
 * as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ActivateResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "authMessage", "authentication.AuthMessage" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public ActivateResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationActivateResponseReceived";
	}

}
