/*
 * Sits one level above ValidateLeadOutput: the nested "validateLeadOutput" node is paired with
 * crm.ValidateLeadOutput, and the same "error" and "errors" pair is declared again here.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ValidateLeadResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"validateLeadOutput", "crm.ValidateLeadOutput"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};
		
	private static String[] simpleNodes = null;
	
	public ValidateLeadResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
