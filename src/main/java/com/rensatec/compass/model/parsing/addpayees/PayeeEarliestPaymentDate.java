/*
 * Flat node with the single leaf date, built for PayeeResultInfo's earliestPaymentDate row; its
 * layout is identical to PayeecutoffTime.
 */
package com.rensatec.compass.model.parsing.addpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeEarliestPaymentDate extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"date"
	};

	public PayeeEarliestPaymentDate() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
