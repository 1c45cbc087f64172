/*
 * Holds four simple nodes for an authorization entry: "dateAuth", "amt", "status" and "type". Both
 * object tables are null, so only these names reach ParseableObject.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AuthInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"dateAuth",
		"amt",
		"status",
		"type"
	};
	
	public AuthInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
