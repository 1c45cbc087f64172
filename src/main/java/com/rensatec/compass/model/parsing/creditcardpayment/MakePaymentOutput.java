/*
 * Lists five simple payment-result nodes, from "referenceNr" to "currentBalance". Both object
 * tables are null, so ParseableObject is given only these names.
 */
package com.rensatec.compass.model.parsing.creditcardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MakePaymentOutput extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
		
	private static String[] simpleNodes = {
		"referenceNr",
		"convertedToOnUs",
		"associatedFeeNr",
		"postedFeeAmt",
		"currentBalance"
	};
	
	public MakePaymentOutput()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
