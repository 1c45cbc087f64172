/*
 * Configures ParseableObject to map InsertPhoneTransactionResultDoc to
 * picturebillpayment.InsertPhoneTransactionResultDoc and to post kNotificationGetPayeeFromImage.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class InsertPhoneTransactionResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"InsertPhoneTransactionResultDoc", "picturebillpayment.InsertPhoneTransactionResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public InsertPhoneTransactionResultResponse(){
		
		super(arrayParseableObjects,parseableObjects,simpleNodes);
		// The static tables go to super() first, and the notification name set here does not echo
		// the class name.
		notificationToPost = "kNotificationGetPayeeFromImage";
		
	}
}
