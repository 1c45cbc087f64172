/*
 * Describes the address printed on checks for an account as flat child nodes (street lines, city,
 * state and ZIP parts), with no nested or repeated children.
 */
package com.rensatec.compass.model.parsing.getbankaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CheckPrintAddress extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"address1", "address2", "city", "state", "fiveDigitZIP", "fourDigitZIP", "fourDigitZIP"};
	
	public CheckPrintAddress()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
