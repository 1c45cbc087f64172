/*
 * Groups two nested single objects, "authTransInfo" and "authInfo", each paired with the
 * cardtransactions class of that name. The repeated-object and simple-node tables are null.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AuthSummary extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"authTransInfo", "cardtransactions.AuthTransInfo"},
		{"authInfo", "cardtransactions.AuthInfo"}
	};
		
	private static String[] simpleNodes = null;
	
	public AuthSummary()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
