/*
 * Describes an account identifier for ParseableObject as three simple child nodes, routingNr,
 * accountType and accountNr, with no nested or repeated children.
 */
package com.rensatec.compass.model.parsing.getbankaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AccountID extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"routingNr", "accountType", "accountNr"};

	public AccountID()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
