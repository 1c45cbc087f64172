/*
 * Describes an email token node with two plain values, the token ID and the email address, and
 * nothing nested.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EmailTokens extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"emailTokenID","emailAddress"};
	
	public EmailTokens () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
