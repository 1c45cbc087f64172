/*
 * Acts as a generic result: the success node is kept as text, while error or errors children fill
 * nested error objects that are created once at construction.
 */
package com.rensatec.compass.model.parsing;

public class Common extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
			{"error", "error.MonarchOldError"},
			{"errors", "error.MonarchError"}
			};
	private static String[] simpleNodes = {"success"};
	
	public Common() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
