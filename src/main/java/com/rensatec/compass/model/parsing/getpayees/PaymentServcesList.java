/*
 * Wraps a repeated paymentServices child, with each entry parsed as PaymentServices; it declares
 * no single nested objects and no simple nodes.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PaymentServcesList extends ParseableObject
{
	private static String[][] arrayParseableObjects = {{"paymentServices", "getpayees.PaymentServices"}};
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = null;

	public PaymentServcesList()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
