/*
 * Tops the transaction result with one repeated "transationDetail" node, paired with
 * cardtransactions.TransationDetail. The nested-object and simple-node tables are null, so only
 * that list is declared.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetTransactionsResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = {
		{"transationDetail", "cardtransactions.TransationDetail"}
	};
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = null;
	
	public GetTransactionsResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
