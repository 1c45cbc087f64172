/*
 * Wraps the start-of-send reply: the risk-mitigation detail node is read as SendPopMoneyStart,
 * beside the two error shapes.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SendPopMoneyStartResultDoc extends ParseableObject {
	private static String[][] parseableObjects = {{"createTransferwithRiskMitigationDetail","popmoney.SendPopMoneyStart"},{"error","error.MonarchOldError"},{"errors","error.MonarchError"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = null;
	
	public SendPopMoneyStartResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
