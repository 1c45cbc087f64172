/*
 * Configures a posted transactions reply whose only mapped node is afms, parsed into Afms; the
 * array and simple node tables are null, and a posted transactions notification is named.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PostedTransactionsResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = 
		{ 
			{ "afms", "Afms" } 
		};


	private static String[] simpleNodes = null;

	public PostedTransactionsResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPostedTransactionsResponseReceived";
	}
}
