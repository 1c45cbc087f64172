/*
 * Maps the afms element to the model name Afms, with no array or simple-node tables, and posts
 * kNotificationCreditCardPayment.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CreditCardPaymentResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * The second entry has no dotted prefix, unlike most of the sibling responses.
	 */
	private static String[][] parseableObjects 			= {
																{"afms", "Afms"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public CreditCardPaymentResultResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCreditCardPayment";
		
	}
}
