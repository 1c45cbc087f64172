/*
 * Declares a response with no node mappings: all lists are null, and it only records the plain
 * header notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelHeaderResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelHeaderResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Runs after super(), replacing any value the superclass set for this field.
		notificationToPost = "kNotificationWhiteLabelHeaderResource";
	}
}
