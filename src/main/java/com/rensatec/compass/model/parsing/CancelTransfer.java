/*
 * Keeps seven cancellation fields as trimmed text; amount fields read with getValueAsDouble accept
 * a trailing minus, so "12.50-" yields -12.5.
 */
package com.rensatec.compass.model.parsing;

public class CancelTransfer extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
			"requestId",
			"originAmt",
			"destinationAmt",
			"retailExchangeRate",
			"feeAmt",
			"discountAmt",
			"returnPolicy"
	};
	
	public CancelTransfer() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
