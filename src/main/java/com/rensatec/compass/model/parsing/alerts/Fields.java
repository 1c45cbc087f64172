/*
 * Container node whose only non-null table pairs field with alerts.Field.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Fields extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"field","alerts.Field"}};

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = null;


	public Fields(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
