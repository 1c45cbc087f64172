/*
 * Parses a banner reply whose single warning element is read as Warning, with no text fields or
 * lists, and names kNotificationBannerResponseReceived as its notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BannerResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "warning", "Warning" } };
	// Simple Nodes
	private static String[] simpleNodes = null;

	public BannerResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationBannerResponseReceived";
	}

}
