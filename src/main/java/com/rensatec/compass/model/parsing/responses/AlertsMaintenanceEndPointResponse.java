/*
 * Parses an alert endpoint maintenance reply by mapping its
 * updateCustomerContactsPerAccountResponse element to alerts.AlertsMaintenceEndPoint, with no text
 * fields or repeated objects, and names kNotificationAlertsEndPointMaintenance as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Alert EndPoint Maintenance Response
 * 
 *
 */

public class AlertsMaintenanceEndPointResponse  extends ParseableObject {

	// Array Parseable objects
  	private static String[][] arrayParseableObjects = null;
  	// Simple Parseable objects
    private static String[][] parseableObjects = { 
    	{ "updateCustomerContactsPerAccountResponse", "alerts.AlertsMaintenceEndPoint" } };
    // Simple Nodes
    private static String[] simpleNodes = null;
	
	public AlertsMaintenanceEndPointResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAlertsEndPointMaintenance";
	}
	
}
