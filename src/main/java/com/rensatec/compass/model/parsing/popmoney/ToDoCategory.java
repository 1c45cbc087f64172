/*
 * Describes one to-do entry, using the same ten plain values and nested contact and account nodes
 * as PopMoneyActivities.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ToDoCategory extends ParseableObject {
	/**
	 * fromAccount and toAccount both map to ActivityAccount, so the two account nodes share one
	 * set of fields.
	 */
	private static String[][] parseableObjects = {{"contact","popmoney.ActivityContact"},{"fromAccount","popmoney.ActivityAccount"},{"toAccount","popmoney.ActivityAccount"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"transactionStatus","activityType","paymentType","transactionID","sendDt","deliveryDt","transferSpeed","amount","fee","comments"};
	
	public ToDoCategory () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
