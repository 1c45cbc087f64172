/*
 * Describes a node holding two plain values, a token ID and an account number, with no nested
 * objects, for ParseableObject to read.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AccountTokens extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"accountTokenID","accountNr"};
	
	public AccountTokens () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
