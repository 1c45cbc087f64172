/*
 * Parses an alerts catalogue reply by mapping its getAlertsPerAccountTypeResponse element to
 * alerts.AlertsPerAccountType, with no text fields or repeated objects, and names
 * kNotificationAlertsCatalogue as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Alerts Catalogue Response
 *
 */

public class AlertsCatalogueResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { 
		{ "getAlertsPerAccountTypeResponse", "alerts.AlertsPerAccountType" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public AlertsCatalogueResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAlertsCatalogue";
	}

}
