/*
 * Declares how a contact maintenance reply is parsed: resultCode is read as plain text, while
 * error and errors children map to two separate classes, MonarchOldError and MonarchError.
 */
package com.rensatec.compass.model.parsing.profile;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ProfileContactMaintenance extends ParseableObject {
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "error", "error.MonarchOldError" }, { "errors", "error.MonarchError" } };
	// Simple Nodes
	private static String[] simpleNodes = { "resultCode" };
	
	public ProfileContactMaintenance() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
