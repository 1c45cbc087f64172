/*
 * Uses the same layout as Address: state and country fill nested State and Country objects, the
 * nine simple nodes keep trimmed text, and keys match regardless of case.
 */
package com.rensatec.compass.model.parsing;

public class CheckPrintAddress extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{"state", "State"},
		{"country", "Country"}
	};
	private static String[] simpleNodes = {
		"displayAddress",
		"address1",
		"address2",
		"address3",
		"address4",
		"city",
		"postalCode",
		"province",
		"foreignSt"
	};

	public CheckPrintAddress() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
