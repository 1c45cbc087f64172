/*
 * Holds a phone's type and number as trimmed text, with element names matched regardless of case.
 */
package com.rensatec.compass.model.parsing;

public class Phone extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
		"type",
		"number"
	};

	public Phone() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
