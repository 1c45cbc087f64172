/*
 * Declares sessionID and profileID as simple nodes, with both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class MonarchSession extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = {
		"sessionID",
		"profileID"
	};

	public MonarchSession(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
