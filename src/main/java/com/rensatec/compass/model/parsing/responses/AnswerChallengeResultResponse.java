/*
 * Parses a challenge-answer reply using the same authMessage to authentication.AuthMessage mapping
 * as ActivateResultResponse, but names kNotificationAnswerChallengeResponseReceived as its
 * notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AnswerChallengeResultResponse extends ParseableObject {

	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "authMessage", "authentication.AuthMessage" } };
	// Simple Nodes
	private static String[] simpleNodes = null;
	
	public AnswerChallengeResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAnswerChallengeResponseReceived";
	}

}
