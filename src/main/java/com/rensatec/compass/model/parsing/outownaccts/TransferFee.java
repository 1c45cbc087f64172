/*
 * Declares a fee node as a single plain amount value; Fees uses it for each of its five fee
 * children.
 */
package com.rensatec.compass.model.parsing.outownaccts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferFee extends ParseableObject{

	private static String[][] arrayParseableObjects = null; 
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"amount"};
	
	public TransferFee() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
