/*
 * Configures ParseableObject to map emailUpdate to inquiry.EmailUpdate and to post
 * kNotificationEmailUpdateResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EmailUpdateResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * This is the only table with a row, since arrayParseableObjects and simpleNodes are passed as
	 * null.
	 */
	private static String[][] parseableObjects 			= {
																{"emailUpdate", "inquiry.EmailUpdate"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public EmailUpdateResultResponse(){
		
		super(arrayParseableObjects,parseableObjects,simpleNodes);
		notificationToPost = "kNotificationEmailUpdateResponseReceived";
		
	}
}
