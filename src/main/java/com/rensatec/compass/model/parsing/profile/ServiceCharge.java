/*
 * Declares how a servicecharge element is parsed: its only content is repeated account children,
 * each read as profile.ServiceChargeAccount, and it has no text fields or single nested objects.
 */
package com.rensatec.compass.model.parsing.profile;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ServiceCharge extends ParseableObject {
	// Array Parseable objects
	private static String[][] arrayParseableObjects = { { "account", "profile.ServiceChargeAccount" } };
	// Simple Parseable objects
	private static String[][] parseableObjects = null;
	// Simple Nodes
	private static String[] simpleNodes = null;

	public ServiceCharge() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
