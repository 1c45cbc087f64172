/*
 * Sets up a response with one nested "afms" node, mapped to the Afms class, and stores the
 * transfer-received notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferWithinResultResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= { {"afms", "Afms"} };
	private static String [] simpleNodes				= null;
	
	public TransferWithinResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Set after super() returns, so it replaces any value the superclass constructor gave this
		// field.
		notificationToPost = "kNotificationTransferResponseReceived";
	}
}
