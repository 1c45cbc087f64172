/*
 * Declares the parse layout of a submitted-transfers list for ParseableObject: a repeated
 * "transfer" node paired with btssubmitted.Transfer, plus one simple "lastKey" node.
 */
package com.rensatec.compass.model.parsing.btssubmitted;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SubmittedTransfersList extends ParseableObject
{
	private static String[][] arrayParseableObjects = {
		{"transfer", "btssubmitted.Transfer"}
	};
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"lastKey"
	};
	
	public SubmittedTransfersList()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
