/*
 * Top node with three nested rows: payeeResultInfo built as addpayees.PayeeResultInfo, and error
 * and errors built from two classes in the error package; it has no leaf values or array rows.
 */
package com.rensatec.compass.model.parsing.addpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AddPayeeResultDoc extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{
			"payeeResultInfo", "addpayees.PayeeResultInfo"
		},
		{
			"error", "error.MonarchOldError"
		},
		{
			"errors", "error.MonarchError"
		}
	};
	private static String[] simpleNodes	= null;

	public AddPayeeResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
