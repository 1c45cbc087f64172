/*
 * Holds one amount node for the fee child of PaymentServices; it has no nested, repeated or other
 * simple children.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Fee extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"amount"};

	public Fee()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
