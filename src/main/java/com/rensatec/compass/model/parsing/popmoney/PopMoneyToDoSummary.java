/*
 * Describes the to-do summary as nine plain values covering incoming items, hold flags and
 * unverified contact methods. It has no nested objects.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyToDoSummary extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"incomingPayments","incomingGiftCards","inboundRtps","inboundInvoices","isPersonOnHold","onHoldPayments","onHoldSRTs","unverifiedEmails","unverifiedPhones"};
	
	public PopMoneyToDoSummary () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
