/*
 * Tops the authorization-summary result with one repeated "authSummary" node, paired with
 * cardtransactions.AuthSummary. The nested-object and simple-node tables are null, so only that
 * list is declared.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetAuthSummaryResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = {
		{"authSummary", "cardtransactions.AuthSummary"}
	};
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = null;
	
	public GetAuthSummaryResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
