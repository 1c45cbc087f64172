/*
 * Configures ParseableObject to map authMessage to authentication.AuthMessage and to post
 * kNotificationEnrollResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EnrollResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * GenerateOTPResultResponse maps the same authMessage element to a different model name,
	 * getotp.OTPAuthMessage, so the class that handles a response decides which model name is
	 * used.
	 */
	private static String[][] parseableObjects 			= {
																{"authMessage", "authentication.AuthMessage"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public EnrollResultResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationEnrollResponseReceived";
		
	}
}
