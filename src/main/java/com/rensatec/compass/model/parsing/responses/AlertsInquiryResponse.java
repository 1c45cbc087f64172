/*
 * Parses an alerts inquiry reply by mapping its getCustomerAlertsResponse element to
 * alerts.CustomerAlerts, with no text fields or repeated objects, and names
 * kNotificationAlertsInquiry as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Alerts Inquiry Response
 *
 */

public class AlertsInquiryResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { 
		{ "getCustomerAlertsResponse", "alerts.CustomerAlerts" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public AlertsInquiryResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAlertsInquiry";
	}

}
