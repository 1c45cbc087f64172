/*
 * Wraps payee search results: "payeeResult" nodes go in the array list, mapped to PayeeResult,
 * while "error" and "errors" nodes map to the two error classes.
 */
package com.rensatec.compass.model.parsing.searchpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SearchPayeeResultDoc  extends ParseableObject {

	/**
	 * Listed under arrayParseableObjects, not parseableObjects, unlike the two error entries.
	 */
	private static String [][] arrayParseableObjects  	= { {"payeeResult", "searchpayees.PayeeResult"} };
	private static String [][] parseableObjects  		= { {"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"} };
	private static String [] simpleNodes				= null;
	
	public SearchPayeeResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
