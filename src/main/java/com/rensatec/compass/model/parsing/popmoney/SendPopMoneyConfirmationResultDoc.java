/*
 * Describes the reply to confirming a send: a success flag and a transaction ID as plain values,
 * plus the two error shapes.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SendPopMoneyConfirmationResultDoc extends ParseableObject {
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},{"errors","error.MonarchError"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"success","transactionID"};
	
	public SendPopMoneyConfirmationResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
