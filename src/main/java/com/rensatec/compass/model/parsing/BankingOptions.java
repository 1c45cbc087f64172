/*
 * Holds three flag nodes as trimmed text, readable through getValueAsBoolean, which maps y or n
 * and otherwise parses true or false, ignoring case.
 */
package com.rensatec.compass.model.parsing;

public class BankingOptions extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
		"downloadTransactionsEnabled",
		"useAsTransferSource",
		"useAsTransferDestination"
	};

	public BankingOptions() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
