/*
 * Top node with three nested rows: eBillList built as addpayments.EbillList, plus the same error
 * and errors rows as the other result documents; it has no leaf values or array rows.
 */
package com.rensatec.compass.model.parsing.addpayments;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetEbillListResultDoc extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{
			"eBillList", "addpayments.EbillList"
		},
		{
			"error", "error.MonarchOldError"
		},
		{
			"errors", "error.MonarchError"
		}
	};
	private static String[] simpleNodes	= null;

	public GetEbillListResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
