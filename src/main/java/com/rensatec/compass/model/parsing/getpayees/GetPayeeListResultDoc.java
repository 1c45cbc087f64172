/*
 * Top-level result for a payee list request: a payeeList child parsed as PayeeList, error or
 * errors mapped to classes under error, and subscriberStatus read as a plain node.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetPayeeListResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"payeeList", "getpayees.PayeeList"}, {"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"}};
	/**
	 * Here subscriberStatus is a plain node, while PayeeList maps its own subscriberStatus child
	 * to a class.
	 */
	private static String[] simpleNodes = {"subscriberStatus"};
	
	public GetPayeeListResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
