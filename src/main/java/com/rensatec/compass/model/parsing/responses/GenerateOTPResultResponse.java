/*
 * Configures ParseableObject to map authMessage to getotp.OTPAuthMessage and to post
 * kNotificationGenerateOTPResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GenerateOTPResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * Uses the same element name as EnrollResultResponse but a different model name, so the two
	 * classes are not interchangeable.
	 */
	private static String[][] parseableObjects 			= {
																{"authMessage", "getotp.OTPAuthMessage"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public GenerateOTPResultResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationGenerateOTPResponseReceived";
		
	}
}
