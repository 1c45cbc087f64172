/*
 * Parses a reply whose generateEmailVerificationResponse element is read as Email, with no text
 * fields or lists, and names kNotificationBTSSendVerifyResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSSendEmailCodeResultResponse extends ParseableObject {
	
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "generateEmailVerificationResponse", "Email" } };
	// Simple Nodes
	private static String[] simpleNodes = null;
	
	public BTSSendEmailCodeResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBTSSendVerifyResponseReceived";
	}

}
