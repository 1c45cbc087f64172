/*
 * Declares a single simple "validFlag" node. Both object tables are null, so ParseableObject
 * receives no nested or repeated children.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Leads extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"validFlag"
	};
	
	public Leads()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
