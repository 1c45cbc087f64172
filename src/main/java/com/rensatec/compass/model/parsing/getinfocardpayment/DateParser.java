/*
 * Wraps a single date as one simple date node; StatementSummary maps its payment due, last payment
 * and last statement dates here.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DateParser extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"date"};

	public DateParser()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
