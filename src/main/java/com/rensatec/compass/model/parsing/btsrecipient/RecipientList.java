/*
 * Lists recipients: its only declared content is a recepientListDetail entry in the array table,
 * which maps to the Recipient class.
 */
package com.rensatec.compass.model.parsing.btsrecipient;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RecipientList extends ParseableObject {
	
	
	private static String[][] arrayParseableObjects = new String[][] 
  	{
  	    {"recepientListDetail","btsrecipient.Recipient"} 
  	};
	
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = null;
	
	public RecipientList()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
