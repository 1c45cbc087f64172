/*
 * Declares the consumer limits node as three plain values with no nested or repeated children, and
 * passes these tables to the ParseableObject constructor.
 */
package com.rensatec.compass.model.parsing.mrdclimits;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ConsumerLimitsInformation extends ParseableObject{
	
    private static String[][] arrayParseableObjects = null; 
	private static String[][] parseableObjects = null;
	/**
	 * Same three names as SmallBusinessLimitsInformation.
	 */
	private static String[] simpleNodes = {"perDepositLimit","monthlyLimit","aggregate30DayTotal"}; 
	
	public ConsumerLimitsInformation() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
