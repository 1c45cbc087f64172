/*
 * Maps the update-leads result document to three nested objects: "result", paired with
 * crm.UpdateCustomerLeadsResult, and the "error" and "errors" nodes, paired with
 * error.MonarchOldError and error.MonarchError.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class UpdateCustomerLeadsResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"result", "crm.UpdateCustomerLeadsResult"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};
		
	private static String[] simpleNodes = null;
	
	public UpdateCustomerLeadsResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
