/*
 * Maps GetEbillListResultDoc to addpayments.GetEbillListResultDoc through ParseableObject and
 * posts kNotificationEbillListResponseReceived, with null array and simple-node tables.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EbillsListResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"GetEbillListResultDoc", "addpayments.GetEbillListResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public EbillsListResultResponse(){
		
		// Passes the static tables up, and sets the notification after the superclass constructor
		// finishes.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationEbillListResponseReceived";
		
	}
}
