/*
 * Declares the subscriber transaction node as one plain status value plus a nested limit object
 * parsed by Limit, and passes the tables to ParseableObject.
 */
package com.rensatec.compass.model.parsing.outownaccts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SubscriberTransaction extends ParseableObject{
	
	private static String[][] arrayParseableObjects = null; 
	private static String[][] parseableObjects = { { "limit", "outownaccts.Limit" } };
	private static String[] simpleNodes = { "subscriberStatus" }; 

	public SubscriberTransaction() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
