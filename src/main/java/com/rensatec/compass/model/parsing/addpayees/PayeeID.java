/*
 * Flat node with the single leaf ID, built for PayeeResultInfo's payeeID row; addpayments has a
 * separate class with the same name and layout.
 */
package com.rensatec.compass.model.parsing.addpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeID extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"ID"
	};

	public PayeeID() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
