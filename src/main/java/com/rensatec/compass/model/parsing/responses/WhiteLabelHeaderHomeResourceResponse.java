/*
 * Declares a mapping-free response whose three node lists are all null; its one setting is the
 * home-header notification key kept in notificationToPost.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabelHeaderHomeResourceResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public WhiteLabelHeaderHomeResourceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		// Assigned after the superclass constructor runs, so this value is the one kept.
		notificationToPost = "kNotificationWhiteLabelHeaderHomeResource";
	}
}
