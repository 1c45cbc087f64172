/*
 * Flat node with the single leaf ID, built for Ebill's ID row; its table matches this package's
 * PayeeID.
 */
package com.rensatec.compass.model.parsing.addpayments;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ID extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"ID"
	};

	public ID() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
