/*
 * Flat node with two leaf values, code and name, and no nested or repeated children.
 */
package com.rensatec.compass.model.parsing;

public class State extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"code",
		"name"
	};

	public State() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
