/*
 * Node with no leaf values of its own and two nested children, payeeID and ID, each a single-ID
 * node; the prefix picks addpayments.PayeeID rather than the addpayees class.
 */
package com.rensatec.compass.model.parsing.addpayments;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Ebill extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{
			"payeeID", "addpayments.PayeeID"
		},
		{
			"ID", "addpayments.ID"
		}
	};
	private static String[] simpleNodes	= null;

	public Ebill() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
