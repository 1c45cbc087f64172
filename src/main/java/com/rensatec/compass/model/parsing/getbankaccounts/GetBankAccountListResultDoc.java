/*
 * Top-level result for a bank account list request: it accepts the list under either
 * bankAccountList or bankAccountsList, both mapped to BankAccountList, and error or errors, each
 * mapped to a separate class under error.
 */
package com.rensatec.compass.model.parsing.getbankaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetBankAccountListResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"bankAccountList", "getbankaccounts.BankAccountList"}, {"bankAccountsList", "getbankaccounts.BankAccountList"}, {"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"}};
	private static String[] simpleNodes = null;
	
	public GetBankAccountListResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
