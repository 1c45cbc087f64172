/*
 * Groups a card account's balance figures; each of its six children, such as creditLimit,
 * currentBalance and overLimitAmt, is parsed as its own Amount object rather than as plain text,
 * so each value sits one level down in that Amount's amount node.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AccountSummary extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"creditLimit", "getinfocardpayment.Amount"},
												  {"currentBalance", "getinfocardpayment.Amount"},
												  {"postedAvailableCredit", "getinfocardpayment.Amount"},
												  {"currentAvailableCreditAmt", "getinfocardpayment.Amount"},
												  {"availableCash", "getinfocardpayment.Amount"},
												  {"overLimitAmt", "getinfocardpayment.Amount"}};
	private static String[] simpleNodes = null;

	public AccountSummary()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
