/*
 * Parses an account element whose "tranactions" child fills one nested TransactionList, created by
 * name from this package when the account is constructed.
 */
package com.rensatec.compass.model.parsing;

public class Account extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
			{"tranactions", "TransactionList"}
	};
	private static String[] simpleNodes = null;
	
	public Account() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
