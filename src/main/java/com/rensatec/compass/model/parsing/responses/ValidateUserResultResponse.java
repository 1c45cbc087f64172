/*
 * Sets up a response that maps a single nested "authMessage" node to authentication.AuthMessage
 * and keeps the validate-user notification key in notificationToPost.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ValidateUserResultResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= { {"authMessage", "authentication.AuthMessage"} };
	private static String [] simpleNodes				= null;
	
	public ValidateUserResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Assigned after super(), so this overrides whatever the superclass constructor stored
		// there.
		notificationToPost = "kNotificationValidateUserResponseReceived";
	}
}
