/*
 * Maps mobileDeposit to mrdcdepositcheck.CheckResult through ParseableObject and posts
 * kNotificationMRDCCheck.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MRDCCheckDepositResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * MRDCCheckResponse uses an identical row and notification, so an edit here has to be mirrored
	 * there to keep the two matching.
	 */
	private static String[][] parseableObjects 			= {
																{"mobileDeposit", "mrdcdepositcheck.CheckResult"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public MRDCCheckDepositResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationMRDCCheck";
		
	}
}
