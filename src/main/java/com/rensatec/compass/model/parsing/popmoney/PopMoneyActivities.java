package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyActivities extends ParseableObject {
	/**
	 * Both fromAccount and toAccount are read with the same ActivityAccount type.
	 */
	private static String[][] parseableObjects = {{"contact","popmoney.ActivityContact"},{"fromAccount","popmoney.ActivityAccount"},{"toAccount","popmoney.ActivityAccount"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"transactionStatus","activityType","paymentType","transactionID","sendDt","deliveryDt","transferSpeed","amount","fee","comments"};
	
	public PopMoneyActivities () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
