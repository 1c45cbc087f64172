/*
 * Describes card identity details in a summary response as five flat child nodes, cardNr,
 * cardType, productCode, clientProductCode and expiresDt, with nothing nested.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AccountInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"cardNr", "cardType", "productCode", "clientProductCode", "expiresDt"};

	public AccountInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
