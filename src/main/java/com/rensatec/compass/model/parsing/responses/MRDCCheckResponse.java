package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Same mobileDeposit element and notification as MRDCCheckDepositResponse, but paired with the
 * mrdccheck model.
 */
public class MRDCCheckResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"mobileDeposit", "mrdccheck.CheckResult"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public MRDCCheckResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationMRDCCheck";
		
	}
}
