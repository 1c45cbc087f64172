/*
 * Configures a pending transactions reply to map its afms node to Afms, the same single row used
 * by the posted transactions, operation account list, session pin and sign off replies.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PendingTransactionsResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = 
		{ 
			{ "afms", "Afms" } 
		};

	private static String[] simpleNodes = null;

	public PendingTransactionsResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPendingTransactionsResponseReceived";
	}
}
