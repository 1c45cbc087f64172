/*
 * Flat node with the single leaf date, built for PayeeResultInfo's cutoffTime row; its layout
 * matches PayeeEarliestPaymentDate exactly.
 */
package com.rensatec.compass.model.parsing.addpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeecutoffTime extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"date"
	};

	public PayeecutoffTime() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
