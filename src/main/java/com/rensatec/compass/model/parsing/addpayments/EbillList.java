/*
 * Combines an array row, eBills built as addpayments.Ebill, with one nested subscriberStatus child
 * built from the base package's SubscriberStatus; it has no leaf values.
 */
package com.rensatec.compass.model.parsing.addpayments;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EbillList extends ParseableObject {

	private static String[][] arrayParseableObjects = {
		{
			"eBills", "addpayments.Ebill"
		}
	};
	private static String[][] parseableObjects = {
		{
			"subscriberStatus", "SubscriberStatus"
		}
	};
	private static String[] simpleNodes	= null;

	public EbillList() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
