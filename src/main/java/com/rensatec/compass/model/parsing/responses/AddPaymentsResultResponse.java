package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Parses the response from AddPaymentsResultDoc.
 *
 */
public class AddPaymentsResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "AddPaymentsResultDoc", "addpayments.AddPaymentsResultDoc" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	/**
	 * AddPaymentsResultDoc, in mixed case, is the only declared entry. It is read as
	 * addpayments.AddPaymentsResultDoc, with no plain values.
	 */
	public AddPaymentsResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAddPaymentsResponseReceived";
		
	}

}
