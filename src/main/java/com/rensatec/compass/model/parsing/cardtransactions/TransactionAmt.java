/*
 * Declares a single simple "amount" node. Both object tables are null, so ParseableObject receives
 * no nested or repeated children for this class.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransactionAmt extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"amount"
	};
	
	public TransactionAmt()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
