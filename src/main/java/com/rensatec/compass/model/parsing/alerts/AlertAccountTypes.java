/*
 * Holds one arrayParseableObjects entry pairing codesPerAccType with alerts.CodesPerAccType, whose
 * own handler collects alert codes and an account type; the other tables are null.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AlertAccountTypes extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"codesPerAccType","alerts.CodesPerAccType"}};

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = null;


	public AlertAccountTypes(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
