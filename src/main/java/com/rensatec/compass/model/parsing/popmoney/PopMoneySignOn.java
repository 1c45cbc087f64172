/*
 * Describes the sign-on summary: a session ID, a nested to-do summary, and a list of accounts,
 * each read as PopMoneyAccounts.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneySignOn extends ParseableObject {
	private static String[][] parseableObjects = {{"toDoSummary","popmoney.PopMoneyToDoSummary"}};
	private static String[][] arrayParseableObjects = {{"accounts","popmoney.PopMoneyAccounts"}};
	private static String[] simpleNodes = new String[]{"sessionID"};
	
	public PopMoneySignOn () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
