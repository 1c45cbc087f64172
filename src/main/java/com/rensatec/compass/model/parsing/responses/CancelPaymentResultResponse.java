/*
 * Parses a payment cancellation reply whose CancelPaymentResultDoc element is read as Common, with
 * no text fields or lists, and names kNotificationCancelPaymentResponseReceived as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CancelPaymentResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "CancelPaymentResultDoc", "Common" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public CancelPaymentResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCancelPaymentResponseReceived";
		
	}


}
