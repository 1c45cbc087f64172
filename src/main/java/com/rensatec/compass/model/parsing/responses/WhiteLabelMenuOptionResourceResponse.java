/*
 * Declares a response that maps no nodes, passing three null lists to ParseableObject, and stores
 * the menu-option notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelMenuOptionResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelMenuOptionResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Set after super() returns, so this key wins over any superclass default.
		notificationToPost = "kNotificationWhiteLabelMenuOptionResource";
	}
}
