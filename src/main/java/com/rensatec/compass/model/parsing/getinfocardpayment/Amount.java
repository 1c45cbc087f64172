/*
 * Wraps a single monetary value as one simple amount node; AccountSummary and StatementSummary
 * point their money children at this class.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Amount extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"amount"};

	public Amount()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
