/*
 * Parses the top-level message: msghdr, response, error and errors each fill one nested object,
 * and dotted names such as error.MonarchError resolve within this package's subpackages.
 */
package com.rensatec.compass.model.parsing;

public class Afms extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{"msghdr", "MessageHeader"},
		{"response", "Response"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
		
	};
	private static String[] simpleNodes = null;

	public Afms() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
