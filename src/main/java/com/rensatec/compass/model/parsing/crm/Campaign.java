/*
 * Lists eight simple campaign nodes, from "contentId" through "imageURL". Both object tables are
 * null, so nothing nested or repeated is declared for ParseableObject.
 */
package com.rensatec.compass.model.parsing.crm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Campaign extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"contentId",
		"campaignCode",
		"leadCode",
		"sequenceNumber",
		"leadPriority",
		"subChannelCode",
		"actionURL",
		"imageURL"
	};
	
	public Campaign()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
