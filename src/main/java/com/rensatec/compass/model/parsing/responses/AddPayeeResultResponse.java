package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Parses the response from AddPayeeResultDoc.
 *
 */
public class AddPayeeResultResponse extends ParseableObject {
	
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "AddPayeeResultDoc", "addpayees.AddPayeeResultDoc" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	/**
	 * AddPayeeResultDoc, written in mixed case, is the only declared entry. It maps to
	 * addpayees.AddPayeeResultDoc, and no plain values are read.
	 */
	public AddPayeeResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAddPayeeResponseReceived";

	}

}
