/*
 * Describes a phone token node with two plain values, the token ID and the phone number, and
 * nothing nested.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PhoneTokens extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"phoneTokenID","phoneNr"};
	
	public PhoneTokens () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
