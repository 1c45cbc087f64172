/*
 * Holds a single success node as text; whitespace-only chunks are skipped, so an empty element
 * reads as an empty string.
 */
package com.rensatec.compass.model.parsing;

public class EmailReceiptResult extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"success"};

	public EmailReceiptResult() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
