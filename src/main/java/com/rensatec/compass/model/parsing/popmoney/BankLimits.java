/*
 * Describes a bank limit node with three plain values: daily, per-transaction and remaining
 * amounts. EmailAndPhoneLimits uses the same three names.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BankLimits extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"daily","transaction","remaining"};
	
	public BankLimits () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
