/*
 * Configures the shared ParseableObject parser for one response type. It maps the single element
 * GetAuthSummaryResultDoc and names kNotificationCardPendingTransactionsResponseReceived as the
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CardPendingTransactionsResultResponse extends ParseableObject {

	/**
	 * These tables are static because Java forbids reading instance fields in the arguments of the
	 * super() call.
	 */
	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"GetAuthSummaryResultDoc", "cardtransactions.GetAuthSummaryResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public CardPendingTransactionsResultResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCardPendingTransactionsResponseReceived";
		
	}
}
