/*
 * Sets up ParseableObject with one element mapping, GetTransactionsResultDoc to
 * cardtransactions.GetTransactionsResultDoc, and stores
 * kNotificationCardPostedTransactionsResponseReceived as the notification to post.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CardPostedTransactionsResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"GetTransactionsResultDoc", "cardtransactions.GetTransactionsResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public CardPostedTransactionsResultResponse(){
		
		// The three static tables reach the superclass before notificationToPost is set here, and
		// only the middle table is non-null.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCardPostedTransactionsResponseReceived";
		
	}
}
