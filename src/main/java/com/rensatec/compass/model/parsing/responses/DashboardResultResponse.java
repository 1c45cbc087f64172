/*
 * Sets up ParseableObject to map dashboardMessage to dashboard.DashboardMessage and to post
 * kNotificationDashboardResponseReceived.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DashboardResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects 	= null;	
	
	/**
	 * The single row gives the element name first and the model name second, and the other two
	 * tables are null.
	 */
	private static String[][] parseableObjects 			= {
																{"dashboardMessage", "dashboard.DashboardMessage"}
															  };
	
	private static String[] simpleNodes					= null;
	
	
	public DashboardResultResponse(){
		
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationDashboardResponseReceived";
		
	}
}
