/*
 * Describes limits for email and phone payments as three plain values (daily, transaction,
 * remaining), the same node names that BankLimits reads.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EmailAndPhoneLimits extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"daily","transaction","remaining"};
	
	public EmailAndPhoneLimits () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
