/*
 * Holds customerID and status as trimmed text; getValue returns null for either field until that
 * element appears in a parse.
 */
package com.rensatec.compass.model.parsing;

public class CustomerStatus extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
			"customerID",
			"status"
	};
	
	public CustomerStatus() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
