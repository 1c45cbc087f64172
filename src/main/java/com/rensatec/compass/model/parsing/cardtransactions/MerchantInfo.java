/*
 * Lists five simple merchant location nodes: "name", "city", "stateProvince", "country" and
 * "postalCode". Both object tables are null, so nothing nested is declared for ParseableObject.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MerchantInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"name",
		"city",
		"stateProvince",
		"country",
		"postalCode"
	};
	
	public MerchantInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
