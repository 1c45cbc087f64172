/*
 * Wraps a single date node for the nextDt child of PaymentServices, with no other children of any
 * kind.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class NextDt extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"date"};

	public NextDt()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
