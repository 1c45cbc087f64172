/*
 * Declares three nested objects: "leads", paired with crm.Leads, and "error" and "errors", paired
 * with error.MonarchOldError and error.MonarchError. The repeated-object and simple-node tables
 * are null.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ValidateLeadOutput extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"leads", "crm.Leads"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};
		
	private static String[] simpleNodes = null;
	
	public ValidateLeadOutput()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
