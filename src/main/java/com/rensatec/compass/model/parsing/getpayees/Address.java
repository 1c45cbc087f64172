/*
 * Describes a payee's postal address as flat child nodes (two street lines, city, state and three
 * ZIP parts), with no nested or repeated children.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Address extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"address1", "address2", "city", "state", "fiveDigitZIP", "fourDigitZIP", "twoDigitZIP"};

	public Address()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
