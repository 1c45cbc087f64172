/*
 * Passes null for all three ParseableObject tables, so no element mapping is declared here. The
 * class only fixes the notification name kNotificationDownloadedCampaignsImages.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CrmCampaignResourceResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	private static String[][] parseableObjects 			= null;
	
	private static String[] simpleNodes					= null;
	
	
	public CrmCampaignResourceResponse(){
		
		super(arrayParseableObjects,parseableObjects,simpleNodes);
		notificationToPost = "kNotificationDownloadedCampaignsImages";
		
	}
}
