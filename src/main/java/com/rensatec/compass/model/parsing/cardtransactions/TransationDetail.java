/*
 * Describes one transaction detail: four nested single objects ("postInfo", "transationDate",
 * "transactionAmt", "merchantInfo"), each paired with a cardtransactions class, and one simple
 * "transactionType" node. The repeated-object table is null.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransationDetail extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"postInfo", "cardtransactions.PostInfo"},
		{"transationDate", "cardtransactions.TransationDate"},
		{"transactionAmt", "cardtransactions.TransactionAmt"},
		{"merchantInfo", "cardtransactions.MerchantInfo"}
	};
		
	private static String[] simpleNodes = {
		"transactionType"
	};
	
	public TransationDetail()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
