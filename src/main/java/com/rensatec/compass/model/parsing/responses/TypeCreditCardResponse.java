/*
 * Sets up a response whose single nested "GetGeneralAccResultDoc" node maps to
 * typecreditcard.GetGeneralAccResultDoc, and stores the credit-card-type notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TypeCreditCardResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	/**
	 * Each pair gives a node name, then the class for it, written relative to the parsing package.
	 */
	private static String [][] parseableObjects  		= { {"GetGeneralAccResultDoc", "typecreditcard.GetGeneralAccResultDoc"} };
	private static String [] simpleNodes				= null;
	
	public TypeCreditCardResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		notificationToPost = "kNotificationTypeCreditCardResponseReceived";
	}
}
