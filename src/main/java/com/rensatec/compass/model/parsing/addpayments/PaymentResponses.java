/*
 * Flat node with the single leaf confirmationNr, built for AddPaymentsResultDoc's paymentResponses
 * row.
 */
package com.rensatec.compass.model.parsing.addpayments;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PaymentResponses extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	/**
	 * An empty array rather than null, unlike the other classes whose tables have no rows.
	 */
	private static String[][] parseableObjects = {};

	private static String[] simpleNodes = {
		"confirmationNr"
	};

	public PaymentResponses() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
