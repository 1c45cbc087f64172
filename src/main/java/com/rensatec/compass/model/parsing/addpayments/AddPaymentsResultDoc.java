/*
 * Top node with three nested rows: paymentResponses built as addpayments.PaymentResponses, plus
 * the same error and errors rows that AddPayeeResultDoc uses; it has no leaf values or array rows.
 */
package com.rensatec.compass.model.parsing.addpayments;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AddPaymentsResultDoc extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{
			"paymentResponses", "addpayments.PaymentResponses"
		},
		{
			"error", "error.MonarchOldError"
		},
		{
			"errors", "error.MonarchError"
		}
	};
	private static String[] simpleNodes	= null;

	public AddPaymentsResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
