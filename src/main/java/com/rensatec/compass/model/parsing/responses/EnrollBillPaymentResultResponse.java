/*
 * Maps GetBankAccountListResultDoc to BankList through ParseableObject and posts
 * kNotificationEnrollBillPaymentResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EnrollBillPaymentResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * The model name BankList has no dotted prefix and the element name differs from this class's
	 * name, so this row is the only link between them.
	 */
	private static String[][] parseableObjects 			= {
																{"GetBankAccountListResultDoc", "BankList"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public EnrollBillPaymentResultResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationEnrollBillPaymentResponseReceived";
		
	}
}
