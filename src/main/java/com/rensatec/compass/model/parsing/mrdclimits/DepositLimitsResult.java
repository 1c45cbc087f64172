package com.rensatec.compass.model.parsing.mrdclimits;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * The DepositLimitsResult class is created to map the results node in the document received
 * in @getDepositLimitsInformationResultDoc@
 * 
 * DepositLimitsResult
 * 		|- error				Array of @Error@ objects								(array)
 * 		|- errors				Errors object containing n Error objects				(0..1)
 * 		|- getDepositLimitsInformation		Object containing the deposit limits		(0..1)
 * 		|- getDepositEligibilityInformation	Object containing the deposit eligibility	(0..1)
 * 
 */
public class DepositLimitsResult extends ParseableObject {

    private static String[][] arrayParseableObjects = null; 
	/**
	 * All four children are nested objects, each mapped by node name to a class under
	 * com.rensatec.compass.model.parsing; the getDeposit* keys are the node names as received.
	 */
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},
			 {"errors","error.MonarchError"},
			 {"getDepositLimitsInformation","mrdclimits.DepositLimitsInformation"},
			 {"getDepositEligibilityInformation","mrdclimits.DepositEligibilityInformation"} };
    private static String[] simpleNodes = null; 
	
    public DepositLimitsResult() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
