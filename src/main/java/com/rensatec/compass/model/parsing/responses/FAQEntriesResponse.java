/*
 * Maps the help element to FAQEntries through ParseableObject and posts
 * kNotificationFAQURLsListResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class FAQEntriesResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"help", "FAQEntries"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public FAQEntriesResponse(){
		
		// The static tables go to super(), and only parseableObjects holds a row.
		super(arrayParseableObjects,parseableObjects,simpleNodes);
		notificationToPost = "kNotificationFAQURLsListResponseReceived";
		
	}
}
