/*
 * Sets up a response whose one nested "ValidateLeadResultDoc" node is mapped to
 * crm.ValidateLeadResultDoc, and records the CRM campaign-validation notification key.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ValidateCampaignResultResponse extends ParseableObject {

	private static String [][] arrayParseableObjects	= null;
	/**
	 * The array and simple lists are null, so this single pair is all the mapping this class
	 * supplies.
	 */
	private static String [][] parseableObjects  		= { {"ValidateLeadResultDoc", "crm.ValidateLeadResultDoc"} };
	private static String [] simpleNodes				= null;
	
	public ValidateCampaignResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		
		notificationToPost = "kNotificationCRMValidateCampaigns";
	}
}
