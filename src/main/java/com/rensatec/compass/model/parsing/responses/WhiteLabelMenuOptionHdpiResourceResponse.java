/*
 * Declares a response with no child nodes mapped, all three lists null, that only sets the HDPI
 * menu-option notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelMenuOptionHdpiResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelMenuOptionHdpiResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Assigned after super(), so it overrides whatever ParseableObject put in this field.
		notificationToPost = "kNotificationWhiteLabelMenuOptionHdpiResource";
	}
}
