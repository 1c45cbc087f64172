/*
 * Parses an address element: the state and country children fill nested State and Country objects,
 * while the nine simple nodes keep their trimmed text.
 */
package com.rensatec.compass.model.parsing;

public class Address extends ParseableObject {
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

	public Address() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
