/*
 * Declares a response with no node mappings; all three lists are null, and only the HDPI
 * more-menu-option notification key is set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelMoreMenuOptionHdpiResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelMoreMenuOptionHdpiResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Written after the superclass constructor, so this is the value the field keeps.
		notificationToPost = "kNotificationWhiteLabelMoreMenuOptionHdpiResource";
	}
}
