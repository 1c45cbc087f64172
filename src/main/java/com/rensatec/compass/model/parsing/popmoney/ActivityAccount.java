/*
 * Describes an account node with just two plain values, a nickname and an account number, and no
 * nested objects or lists.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ActivityAccount extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"nickname", "accountNr"};
	
	public ActivityAccount () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
