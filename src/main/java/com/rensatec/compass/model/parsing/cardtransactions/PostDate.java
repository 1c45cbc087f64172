/*
 * Declares a single simple "date" node. Both object tables are null, so ParseableObject receives
 * no nested or repeated children here.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PostDate extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"date"
	};
	
	public PostDate()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
