/*
 * Wraps a single date node for a payee's earliestPaymentDt child; its layout is the same as the
 * other one-date classes here.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EarliestPaymentDt extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"date"};

	public EarliestPaymentDt()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
