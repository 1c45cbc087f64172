/*
 * Describes a payee list document. Payee is the only array node and each entry is parsed with
 * Payee, while error and errors are single nested objects and there are no simple nodes.
 */
package com.rensatec.compass.model.parsing.transferpayeeaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Document that contains the object Payee
 */
public class Payees extends ParseableObject{

	private static String[][] arrayParseableObjects = { { "payee",
			"transferpayeeaccounts.Payee" } };

	private static String[][] parseableObjects = { { "error",
			"error.MonarchOldError" },{ "errors",
			"error.MonarchError" }};
	
	private static String[] simpleNodes = null;

	public Payees() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
