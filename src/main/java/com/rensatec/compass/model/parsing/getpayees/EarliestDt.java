/*
 * Wraps a single date node that PaymentServices uses for its earliestDt child; it has the same
 * layout as the other one-date classes in this package.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EarliestDt extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"date"};

	public EarliestDt()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
