/*
 * Lists two simple merchant nodes, "merchantCatCode" and "merchantName". Both object tables are
 * null, so ParseableObject is given only these two names.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AuthTransInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"merchantCatCode",
		"merchantName"
	};
	
	public AuthTransInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
