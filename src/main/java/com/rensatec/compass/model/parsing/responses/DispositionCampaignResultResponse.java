/*
 * Configures ParseableObject with a single row mapping UpdateCustomerLeadsResultDoc to
 * crm.UpdateCustomerLeadsResultDoc, and names kNotificationCRMDispositionCampaigns as the
 * notification to post.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DispositionCampaignResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"UpdateCustomerLeadsResultDoc", "crm.UpdateCustomerLeadsResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public DispositionCampaignResultResponse(){
		
		// The tables must be static to be usable as super() arguments, and notificationToPost is
		// assigned once the superclass is built.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCRMDispositionCampaigns";
		
	}
}
