/*
 * Container node whose only non-null table pairs list with alerts.List.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Lists extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"list","alerts.List"}};

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = null;


	public Lists(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
