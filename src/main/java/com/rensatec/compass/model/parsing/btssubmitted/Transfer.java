/*
 * Describes a transfer as seven simple nodes, from "confirmationNr" to "transferStatus". Both
 * object tables are null, so only names are handed to the ParseableObject constructor.
 */
package com.rensatec.compass.model.parsing.btssubmitted;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Transfer extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"confirmationNr",
		"transferDate",
		"recipientFullName",
		"recipientId",
		"recipientPaymentId",
		"originAmount",
		"transferStatus"
	};
	
	public Transfer()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
