/*
 * Maps OperationResult to geoaddresses.OperationResult through ParseableObject and posts
 * kNotificationLocationCreditCardResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GeoAddressesResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"OperationResult", "geoaddresses.OperationResult"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public GeoAddressesResponse(){
		
		// The static tables are handed to super() with the array and simple-node tables set to
		// null.
		super(arrayParseableObjects,parseableObjects,simpleNodes);
		notificationToPost = "kNotificationLocationCreditCardResponseReceived";
		
	}
}
