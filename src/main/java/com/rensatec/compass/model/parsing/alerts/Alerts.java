/*
 * Container node whose only non-null table pairs alert with alerts.Alert; parseableObjects and
 * simpleNodes are null.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Alerts extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"alert","alerts.Alert"}};

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = null;


	public Alerts(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
