/*
 * Configures ParseableObject to map makePaymentResultDoc to creditcardpayment.MakePaymentResultDoc
 * and to post kNotificationCreditCardQuickPayPayment.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CreditCardPaymentQuickResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"makePaymentResultDoc", "creditcardpayment.MakePaymentResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public CreditCardPaymentQuickResultResponse(){
		
		// The static tables are passed here because instance fields cannot be read before super()
		// returns, and the notification name is set after that.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCreditCardQuickPayPayment";
		
	}
}
