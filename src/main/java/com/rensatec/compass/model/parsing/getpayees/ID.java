/*
 * Holds one simple node named ID; Payees maps its ID child here, so the value sits one level below
 * the payee.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ID extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"ID"};

	public ID()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
