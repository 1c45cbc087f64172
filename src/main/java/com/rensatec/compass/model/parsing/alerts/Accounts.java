/*
 * Container node whose only non-null table, arrayParseableObjects, pairs account with
 * alerts.Account.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Accounts extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"account","alerts.Account"}};

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = null;


	public Accounts(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
