/*
 * Maps the outer recipient info result to a single child, recipientInfo, which names
 * RecipientInfoList, the class that holds the payment entries.
 */
package com.rensatec.compass.model.parsing.btsrecipientinfo;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RecipientInfoResult extends ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = new String[][]
	  	{
	  	    {"recipientInfo","btsrecipientinfo.RecipientInfoList"} 
	  	};
	
	private static String[] simpleNodes = null;
	
	public RecipientInfoResult()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
