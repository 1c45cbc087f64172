/*
 * Declares the campaign detail result: nested "campaigns" paired with crm.CampaignsList, "error"
 * and "errors" paired with the two error classes, and a simple "customerId" node.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CampaignDetailResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"campaigns", "crm.CampaignsList"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};
		
	private static String[] simpleNodes = {
		"customerId"
	};
	
	public CampaignDetailResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
