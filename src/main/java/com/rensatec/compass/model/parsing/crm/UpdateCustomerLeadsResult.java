/*
 * Declares a single simple "status" node. Both object tables are null, so ParseableObject receives
 * no nested or repeated children for this class.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class UpdateCustomerLeadsResult extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"status"
	};
	
	public UpdateCustomerLeadsResult()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
