/*
 * Flat node with the single leaf ID, built for Ebill's payeeID row; its layout matches
 * addpayees.PayeeID, but the two are separate classes.
 */
package com.rensatec.compass.model.parsing.addpayments;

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
