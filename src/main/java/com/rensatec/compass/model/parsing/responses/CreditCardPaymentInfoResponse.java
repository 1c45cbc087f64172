/*
 * Supplies ParseableObject with a single row mapping getSummaryInfoResultDoc to
 * getinfocardpayment.GetSummaryInfoResultDoc, and sets kNotificationInfoCreditCardPayment as the
 * notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CreditCardPaymentInfoResponse extends ParseableObject {

	/**
	 * The array and simple-node tables are null, so only parseableObjects carries a mapping.
	 */
	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"getSummaryInfoResultDoc", "getinfocardpayment.GetSummaryInfoResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public CreditCardPaymentInfoResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationInfoCreditCardPayment";
		
	}
}
