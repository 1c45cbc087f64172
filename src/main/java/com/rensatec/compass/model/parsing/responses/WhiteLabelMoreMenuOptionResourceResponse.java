/*
 * Declares a response with nothing to map, passing three null lists, whose only setting is the
 * more-menu-option notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelMoreMenuOptionResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelMoreMenuOptionResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Set after super(), overriding any value ParseableObject assigned.
		notificationToPost = "kNotificationWhiteLabelMoreMenuOptionResource";
	}
}
