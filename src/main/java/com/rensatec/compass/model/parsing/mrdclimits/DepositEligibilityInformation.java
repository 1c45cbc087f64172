/*
 * Declares the deposit eligibility node as three plain values with no nested or repeated children,
 * and passes these tables to ParseableObject on construction.
 */
package com.rensatec.compass.model.parsing.mrdclimits;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DepositEligibilityInformation extends ParseableObject {

    private static String[][] arrayParseableObjects = null; 
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"isEligible","isSmallBusinessEligible", "isConsumerEligible"}; 
	
	public DepositEligibilityInformation() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
