/*
 * Holds a country's code and name as trimmed text; an element marked xsi:nil="true" is treated as
 * absent, so getValue returns null for it.
 */
package com.rensatec.compass.model.parsing;

public class Country extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
		"code",
		"name"
	};

	public Country() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
