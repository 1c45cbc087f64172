/*
 * Declares a response with no child nodes to map, since all three lists handed to ParseableObject
 * are null, and gives it the HDPI header notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelHeaderHdpiResourceResponse extends ParseableObject {

	/**
	 * Null rather than empty arrays; the superclass constructor receives them exactly as written.
	 */
	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelHeaderHdpiResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		notificationToPost = "kNotificationWhiteLabelHeaderHdpiResource";
	}
}
