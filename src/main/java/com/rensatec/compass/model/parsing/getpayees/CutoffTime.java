/*
 * Wraps a single date node; both Payees and PaymentServices map their cutoffTime child here, so
 * one class serves both levels.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CutoffTime extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"date"};

	public CutoffTime()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
