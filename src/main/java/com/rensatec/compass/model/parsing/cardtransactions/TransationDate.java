/*
 * Declares a single simple "date" node, the same layout as PostDate but held in a separate class.
 * Both object tables are null.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransationDate extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"date"
	};
	
	public TransationDate()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
