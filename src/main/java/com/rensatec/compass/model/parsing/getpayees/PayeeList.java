/*
 * Holds the payees of a list response: a repeated payees child, with each entry parsed as Payees,
 * and a subscriberStatus child given to the class SubscriberStatus.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeList extends ParseableObject
{
	private static String[][] arrayParseableObjects = {{"payees", "getpayees.Payees"}};
	private static String[][] parseableObjects = {{"subscriberStatus", "SubscriberStatus"}};
	private static String[] simpleNodes = null;

	public PayeeList()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
