/*
 * Declares customer as the only simple node, with both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class Description extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = {
		"customer"
	};

	public Description(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
