/*
 * Configures ParseableObject with the static tables below, and assigns the notification name in
 * the constructor after super() returns.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Same mobileDeposit element, model and notification as MRDCCheckDepositResponse.
 */
public class MRDCCheckResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * A change to this row leaves the two classes out of step unless MRDCCheckDepositResponse is
	 * changed to match.
	 */
	private static String[][] parseableObjects 			= {
																{"mobileDeposit", "mrdcdepositcheck.CheckResult"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public MRDCCheckResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationMRDCCheck";
		
	}
}
