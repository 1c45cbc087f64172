/*
 * Maps GetDepositLimitsResultDoc2 to mrdclimits.DepositLimitsResult through ParseableObject and
 * posts kNotificationMRDCLimits.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MRDCLimitsResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * Holds a single row in which the element name keeps its trailing 2 and the model name differs
	 * from it.
	 */
	private static String[][] parseableObjects 			= {
																{"GetDepositLimitsResultDoc2", "mrdclimits.DepositLimitsResult"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public MRDCLimitsResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationMRDCLimits";
		
	}
}
