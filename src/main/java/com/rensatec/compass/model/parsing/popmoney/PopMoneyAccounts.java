/*
 * Describes one account entry of a sign-on reply: eight plain account values plus a nested limits
 * object read as PopMoneyLimits.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyAccounts extends ParseableObject {
	private static String[][] parseableObjects = {{"limits","popmoney.PopMoneyLimits"}};
	private static String[][] arrayParseableObjects = null;
	/**
	 * The list continues onto the next line.
	 */
	private static String[] simpleNodes = new String[]{"aba", "bankID","type","nickname","description","accountNr",
		   										   "availableBalanceAmt", "accountCFIID"};
	
	public PopMoneyAccounts () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
