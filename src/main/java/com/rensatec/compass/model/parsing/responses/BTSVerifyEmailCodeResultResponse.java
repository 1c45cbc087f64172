/*
 * Parses an email verification reply whose emailVerifyResponse element is read as Email, with no
 * text fields or lists, and names kNotificationBTSEmailVerifyResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSVerifyEmailCodeResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "emailVerifyResponse", "Email" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

    public BTSVerifyEmailCodeResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBTSEmailVerifyResponseReceived";
	}
	
}
