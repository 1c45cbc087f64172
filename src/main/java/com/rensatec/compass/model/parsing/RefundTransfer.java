/*
 * Holds a single result node as text; non-blank chunks are combined through Tools.concat, and the
 * closing tag trims the result.
 */
package com.rensatec.compass.model.parsing;

public class RefundTransfer extends ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
			"result"
	};
	
	public RefundTransfer() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
