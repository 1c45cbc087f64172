/*
 * Describes the detail returned when a send starts: fee, delivery date and whether a one-time
 * password is needed, all as plain values.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SendPopMoneyStart extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"fee","deliveryDt","otpRequired"};
	
	public SendPopMoneyStart () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
