/*
 * Holds only the success node as text; getValueAsBoolean returns its default when success never
 * appeared in the parse.
 */
package com.rensatec.compass.model.parsing;

public class Email extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"success"};

	public Email() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
