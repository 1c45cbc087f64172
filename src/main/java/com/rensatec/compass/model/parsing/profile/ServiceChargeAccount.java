/*
 * Declares how one service charge account is parsed: eight flat text fields, svctype1 through
 * svcbranch, with no nested or repeated children, reached from the account list in ServiceCharge.
 */
package com.rensatec.compass.model.parsing.profile;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ServiceChargeAccount extends ParseableObject {
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = null;
	// Simple Nodes
	private static String[] simpleNodes = { "svctype1", "svcacct1", "svckey", "svcbankaba", "svcnick", "svcdesc",
			"svcphone", "svcbranch" };

	public ServiceChargeAccount() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
