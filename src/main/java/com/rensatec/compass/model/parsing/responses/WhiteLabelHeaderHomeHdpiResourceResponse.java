/*
 * Declares a response with nothing to map; all three node lists are null, and the class only
 * stores the HDPI home-header notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelHeaderHomeHdpiResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelHeaderHomeHdpiResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Set after super(), so this key overrides any default from ParseableObject.
		notificationToPost = "kNotificationWhiteLabelHeaderHomeHdpiResource";
	}
}
