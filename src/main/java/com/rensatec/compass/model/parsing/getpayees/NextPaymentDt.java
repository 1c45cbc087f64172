/*
 * Wraps a single date node for a payee's nextPaymentDt child; like NextDt, it declares no nested
 * or repeated children.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class NextPaymentDt extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"date"};

	public NextPaymentDt()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
