/*
 * Parses an alerts profile maintenance reply by mapping its maintainCustomerAlertsResponse element
 * to alerts.AlertsMaintenance, with no text fields or repeated objects, and names
 * kNotificationAlertsProfileMaintenance as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Alerts Profile MaintenanceResponse
 *
 */

public class AlertsProfileMaintenanceResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { 
		{ "maintainCustomerAlertsResponse", "alerts.AlertsMaintenance" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public AlertsProfileMaintenanceResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAlertsProfileMaintenance";
		
	}

}
