/*
 * Declares the deposit limits node as two nested objects with no plain or repeated values, and
 * passes the tables to ParseableObject.
 */
package com.rensatec.compass.model.parsing.mrdclimits;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DepositLimitsInformation extends ParseableObject {
	
    private static String[][] arrayParseableObjects = null; 
	/**
	 * Both target classes list the same three value names, so the two kinds of limits share one
	 * shape.
	 */
	private static String[][] parseableObjects = { 
		{ "smallBusinessLimitsInformation", "mrdclimits.SmallBusinessLimitsInformation" }, 
		{ "consumerLimitsInformation", "mrdclimits.ConsumerLimitsInformation"} };
	private static String[] simpleNodes = null; 

	public DepositLimitsInformation() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
