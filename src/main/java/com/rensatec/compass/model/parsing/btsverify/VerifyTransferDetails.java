/*
 * Lists the two simple nodes of verify-transfer details, "recipientId" and "recipientPaymentId".
 * Both object tables are null, so nothing nested is declared for ParseableObject.
 */
package com.rensatec.compass.model.parsing.btsverify;

import com.rensatec.compass.model.parsing.ParseableObject;

public class VerifyTransferDetails extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"recipientId",
		"recipientPaymentId"
	};
	
	public VerifyTransferDetails()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
