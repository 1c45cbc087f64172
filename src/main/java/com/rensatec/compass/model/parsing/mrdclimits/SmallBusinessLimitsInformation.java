/*
 * Declares the small business limits node as three plain values with no nested or repeated
 * children; its names match ConsumerLimitsInformation exactly.
 */
package com.rensatec.compass.model.parsing.mrdclimits;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SmallBusinessLimitsInformation extends ParseableObject{
	
	private static String[][] arrayParseableObjects = null; 
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"perDepositLimit","monthlyLimit","aggregate30DayTotal"}; 

	public SmallBusinessLimitsInformation() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
