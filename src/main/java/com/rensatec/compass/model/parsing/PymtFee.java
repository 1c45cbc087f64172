/*
 * Holds one amount node as text; getValueAsDouble on it logs and returns the default when the text
 * is not numeric.
 */
package com.rensatec.compass.model.parsing;

public class PymtFee extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
		"amount"
	};

	public PymtFee() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
