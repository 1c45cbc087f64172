/*
 * Declares one repeated "campaign" node paired with crm.Campaign. The nested-object and
 * simple-node tables are null, so only that list is declared.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CampaignsList extends ParseableObject
{
	private static String[][] arrayParseableObjects = {
		{"campaign", "crm.Campaign"}
	};
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = null;
	
	public CampaignsList()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
