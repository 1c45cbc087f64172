/*
 * Declares one nested "verifyTransferDetails" node, paired with btsverify.VerifyTransferDetails.
 * The repeated-object and simple-node tables are null when all three are passed to
 * ParseableObject.
 */
package com.rensatec.compass.model.parsing.btsverify;

import com.rensatec.compass.model.parsing.ParseableObject;

public class VerifyTransferResult extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"verifyTransferDetails", "btsverify.VerifyTransferDetails"}
	};
		
	private static String[] simpleNodes = null;
	
	public VerifyTransferResult()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
