/*
 * Lists recipient payments: its only declared content is a recipientPayment entry in the array
 * table, which maps to RecipientPayment.
 */
package com.rensatec.compass.model.parsing.btsrecipientinfo;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RecipientInfoList extends ParseableObject {
	
	private static String[][] arrayParseableObjects = new String[][]
	{
	    {"recipientPayment","btsrecipientinfo.RecipientPayment"} 
	};
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = null;
	
	public RecipientInfoList()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
