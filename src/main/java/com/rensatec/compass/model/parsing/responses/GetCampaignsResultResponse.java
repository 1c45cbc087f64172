/*
 * Configures ParseableObject with one row, CampaignDetailResultDoc to crm.CampaignDetailResultDoc,
 * and posts kNotificationCRMGetCampaigns.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetCampaignsResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= {
																{"CampaignDetailResultDoc", "crm.CampaignDetailResultDoc"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public GetCampaignsResultResponse(){
		
		// The tables are static so they can be passed to super() before any instance field exists,
		// and the notification is set afterwards.
		super(arrayParseableObjects,parseableObjects,simpleNodes);
		notificationToPost = "kNotificationCRMGetCampaigns";
		
	}
}
