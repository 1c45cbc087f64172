/*
 * Declares only an array row that ties transaction elements to Transaction, with no nested objects
 * or leaf values of its own.
 */
package com.rensatec.compass.model.parsing;

public class TransactionList extends ParseableObject {

	private static String[][] arrayParseableObjects = {
		{
			"transaction", "Transaction"
		}
	};
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= null;

	public TransactionList() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
