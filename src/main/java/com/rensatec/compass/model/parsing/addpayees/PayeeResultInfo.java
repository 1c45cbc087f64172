/*
 * Node with four leaf values and three nested children, each named with the addpayees prefix, so
 * payeeID resolves to this package's PayeeID rather than the same-named addpayments class.
 */
package com.rensatec.compass.model.parsing.addpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeResultInfo extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{
			"payeeID", "addpayees.PayeeID"
		},
		{
			"earliestPaymentDate", "addpayees.PayeeEarliestPaymentDate"
		},
		{
			"cutoffTime", "addpayees.PayeecutoffTime"
		}
	};
	private static String[] simpleNodes	= {
		"ebillCapable",
		"paperPaymentIndicater",
		"payeeCategory",
		"leadDays"
	};

	public PayeeResultInfo() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
