/*
 * Parses a bank-list response: bankAccountsList fills a nested getbankaccounts.BankAccountList,
 * error and errors fill nested error objects, and no simple text fields are kept.
 */
package com.rensatec.compass.model.parsing;

public class BankList extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
			{"bankAccountsList", "getbankaccounts.BankAccountList"},
			{"error", "error.MonarchOldError"},
			{"errors", "error.MonarchError"}
	};
	private static String[] simpleNodes = null;
	
	public BankList() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
